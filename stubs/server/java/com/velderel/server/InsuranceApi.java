/*
 * Part of the replacement server (test scope). Social security and housing fund: insured details, orders, payment.
 * Table "insurance_info": one row per user (the fields InsuredInfo reads). Table "insurance_order": the orders of
 * social_security/sub (kind "social_security") and accumulation_fund/sub (kind "accumulation_fund"), stored unpaid
 * (trade_status "0": no payment provider reaches this server); an order spends the points ("credit" of the user row)
 * it uses. The app computes every amount itself.
 */
package com.velderel.server;

import com.velderel.server.Store.Row;
import com.velderel.server.ZhisheServer.Refusal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class InsuranceApi {
	/** Points that make one yuan (credit&action=info's credit_rate). */
	static final String CREDIT_RATE = "10";
	private static final String[] TEXTS = { "name", "number", "hospital_1", "hospital_2", "hospital_3", "hospital_4",
			"mobile", "email", "address" };
	private static final String[] PHOTOS = { "user_photo", "number_photo_front", "number_photo_back",
			"account_book_home", "account_book_user" };
	private static final String[] ORDER = { "id", "time", "trade_title", "total_cost", "begin_date", "end_date",
			"trade_status", "social_security_base", "collecting_fees", "service_charge", "mobile_first", "mobile_last",
			"out_trade_no" };

	static void register(final ZhisheServer server) {
		final Store store = server.store;

		server.register("insurance_info/sub", req -> {
			final Row user = store.auth(req);
			Row info = store.table("insurance_info").first(r -> user.str("id").equals(r.str("uid")));
			String act = req.need("act");
			if ("get".equals(act)) {
				if (info != null) return info;
				// no record yet: id "0" and every field empty
				Row empty = new Row().with("id", "0").with("uid", user.str("id")).with("time", "").with("is_on", "0");
				for (String key : TEXTS) empty.put(key, "");
				for (String key : PHOTOS) empty.put(key, "");
				return empty;
			}
			if (!"sub".equals(act)) throw new Refusal(ZhisheServer.INCOMPLETE, "参数不完整！");
			Row sub = new Row();
			for (String key : TEXTS) sub.put(key, req.need(key));
			if (info == null) {
				info = new Row().with("uid", user.str("id"));
				for (String key : PHOTOS) info.put(key, "");
				store.table("insurance_info").insert(info);
			}
			info.putAll(sub);
			// a photo changes only by an upload; a text part is the stored address sent back
			for (String key : PHOTOS) {
				ZhisheServer.Upload file = req.files.get(key);
				if (file != null) info.put(key, server.keepFile(file));
			}
			info.put("is_on", "1".equals(req.param("is_on")) ? "1" : "0");
			info.put("time", Store.now());
			return "";
		});

		server.register("credit/info", req -> {
			Row user = store.auth(req);
			Map<String, Object> credit = new LinkedHashMap<String, Object>();
			credit.put("totle_credit", credit(user).toPlainString());
			credit.put("credit_rate", CREDIT_RATE);
			return credit;
		});

		server.register("social_security/sub", req -> order(store, req, "social_security", "社保代缴").str("out_trade_no"));
		server.register("accumulation_fund/sub", req -> payString(order(store, req, "accumulation_fund", "公积金代缴")));
		// social security: the order number comes back first, then this answers its payment string
		server.register("result_order", req -> {
			final Row user = store.auth(req);
			final String no = req.need("out_trade_no");
			Row order = store.table("insurance_order")
					.first(o -> no.equals(o.str("out_trade_no")) && user.str("id").equals(o.str("uid")));
			if (order == null) throw new Refusal(ZhisheServer.NOT_FOUND, "订单不存在");
			if ("1".equals(order.str("trade_status"))) throw new Refusal(ZhisheServer.DUPLICATE, "订单已支付");
			return payString(order);
		});

		server.register("user_order", req -> {
			final Row user = store.auth(req);
			Map<String, Object> bills = new LinkedHashMap<String, Object>();
			for (final String kind : new String[] { "social_security", "accumulation_fund" }) {
				List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
				for (Row o : store.table("insurance_order")
						.where(r -> kind.equals(r.str("kind")) && user.str("id").equals(r.str("uid")))) {
					Map<String, Object> line = new LinkedHashMap<String, Object>();
					for (String key : ORDER) line.put(key, o.get(key));
					lines.add(line);
				}
				bills.put(kind, lines);
			}
			List<Object> answer = new ArrayList<Object>();
			answer.add(bills);
			return answer;
		});
	}

	/** Stores an unpaid order with what was submitted and spends the points it uses; answers the order row. */
	private static Row order(Store store, ZhisheServer.Req req, String kind, String title) {
		Row user = store.auth(req);
		BigDecimal used = number(req.param("credit") == null ? "0" : req.param("credit"));
		synchronized (user) {
			BigDecimal left = credit(user).subtract(used);
			if (used.signum() < 0) throw new Refusal(ZhisheServer.INCOMPLETE, "积分有误");
			if (left.signum() < 0) throw new Refusal(ZhisheServer.ERROR, "积分不足");
			Row order = new Row().with("uid", user.str("id")).with("kind", kind).with("trade_title", title)
					.with("time", Store.now()).with("trade_status", "0")
					.with("begin_date", req.need("begin_date")).with("end_date", req.need("end_date"))
					.with("social_security_base", req.need(kind + "_base"))
					.with("collecting_fees", req.need("collecting_fees")).with("service_charge", req.need("service_charge"))
					.with("total_cost", req.need("total_cost")).with("credit", used.toPlainString())
					.with("pay_mode", req.param("pay_mode") == null ? "" : req.param("pay_mode"));
			String mobile = user.str("mobile");
			order.put("mobile_first", mobile.substring(0, Math.min(3, mobile.length())));
			order.put("mobile_last", mobile.substring(Math.max(0, mobile.length() - 4)));
			store.table("insurance_order").insert(order);
			order.put("out_trade_no", "ZS" + order.str("time") + order.str("id"));
			// points stay whole numbers as the user row holds them
			user.put("credit", left.stripTrailingZeros().scale() <= 0 ? (Object) left.intValue() : left);
			return order;
		}
	}

	/** The order information the Alipay SDK is given. */
	private static String payString(Row order) {
		// Only the order number, subject and fee go into the string, while an Alipay order string
		// also carries the partner and seller ids, a notify URL and a signature. This server never
		// adds those, so the SDK cannot complete a real payment from what it answers here.
		return "out_trade_no=\"" + order.str("out_trade_no") + "\"&subject=\"" + order.str("trade_title")
				+ "\"&total_fee=\"" + order.str("total_cost") + "\"";
	}

	private static BigDecimal credit(Row user) {
		Object credit = user.get("credit");
		return credit == null ? BigDecimal.ZERO : number(credit.toString());
	}

	private static BigDecimal number(String text) {
		try {
			return new BigDecimal(text.trim());
		} catch (NumberFormatException e) {
			throw new Refusal(ZhisheServer.INCOMPLETE, "参数不完整！");
		}
	}
}

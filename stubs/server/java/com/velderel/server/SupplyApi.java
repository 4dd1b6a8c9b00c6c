/*
 * Part of the replacement server (test scope). Labour supply and demand posts and their collections.
 * A post is a row of table "supply" or "demand" holding the poster's uid and the ids the form sent;
 * lists and details map those ids to names through the reference lists. Collections are rows of
 * "supply_collection" / "demand_collection" (uid, target id), one per user and post.
 */
package com.velderel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velderel.server.Store.Row;
import com.velderel.server.ZhisheServer.Refusal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

class SupplyApi {
	/** Order of creation across both tables, for the mixed list (times are only seconds). */
	private static final AtomicLong SEQ = new AtomicLong();

	/** What differs between supplies and demands: the field prefix, the word of the mixed list. */
	private static class Kind {
		final String p, word;
		final String[] fields;

		Kind(String p, String word, String... fields) {
			this.p = p;
			this.word = word;
			this.fields = fields;
		}
	}

	private static final Kind SUPPLY = new Kind("supply", "供应", "supply_name", "supply_number", "supply_money",
			"supply_age", "supply_settlement", "supply_type", "supply_property", "supply_contacts", "supply_phone",
			"region_a", "region_b", "region_c");
	private static final Kind DEMAND = new Kind("demand", "需求", "demand_name", "demand_number", "demand_money",
			"demand_settlement", "demand_age", "begin_date", "end_date", "region_a", "region_b", "region_c",
			"demand_property", "demand_type", "demand_experience", "demand_situation", "demand_contacts",
			"demand_phone");

	static void register(final ZhisheServer server) {
		for (Kind k : Arrays.asList(SUPPLY, DEMAND)) register(server, k);

		server.register("home_hr_supply/list", req -> Store.page(browse(server, SUPPLY), req));
		server.register("home_hr_demand/list", req -> Store.page(browse(server, DEMAND), req));
		server.register("home_supply_demand/list", req -> Store.page(browse(server, SUPPLY, DEMAND), req));
	}

	private static void register(final ZhisheServer server, final Kind k) {
		final Store store = server.store;
		final Store.Table posts = store.table(k.p);
		final Store.Table collections = store.table(k.p + "_collection");
		final String mine = "user_" + k.p;

		server.register(mine + "/sub", req -> {
			Row user = store.auth(req);
			Row post = new Row().with("uid", user.str("id"));
			for (String f : k.fields) post.put(f, req.need(f));
			if (k == SUPPLY) {
				post.with("supply_experience", req.param("supply_experience"))
						.with("supply_situation", req.param("supply_situation") == null ? "" : req.param("supply_situation"));
			} else {
				if (req.param("male") == null && req.param("female") == null) req.need("male");
				post.with("male", req.param("male") == null ? "" : req.param("male"))
						.with("female", req.param("female") == null ? "" : req.param("female"));
			}
			posts.insert(post.with("time", Store.now()).with(k.p + "_browse", "0").with("seq", SEQ.incrementAndGet()));
			return "";
		});

		server.register(mine + "/list", req -> {
			final String uid = store.auth(req).str("id");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Row post : Store.page(posts.where(r -> uid.equals(r.str("uid"))), req)) {
				Map<String, Object> item = pick(post, "id", "uid", k.p + "_name", k.p + "_number", "time");
				// "我的供应" shows `type`, "我的需求" shows `demand_type`: both the type's name.
				item.put(k == SUPPLY ? "type" : "demand_type", name(server, "recruit_type", "type", post.str(k.p + "_type")));
				out.add(item);
			}
			return out;
		});

		server.register(mine + "/del", req -> {
			String uid = store.auth(req).str("id");
			for (String id : req.need(k.p + "_id").split(",")) {
				Row post = posts.find(id.trim());
				if (post == null || !uid.equals(post.str("uid"))) continue;
				posts.remove(post);
				for (Row c : collections.where(c -> post.str("id").equals(c.str("target")))) collections.remove(c);
			}
			return "";
		});

		server.register(mine + "/info", req -> {
			String uid = store.auth(req).str("id");
			Row post = post(posts, req.need(k.p + "_id"));
			if (!uid.equals(post.str("uid"))) throw new Refusal(ZhisheServer.NOT_FOUND, "没有找到该信息");
			return details(server, k, post);
		});

		server.register("home_" + k.p + "/info", req -> {
			Row post = post(posts, req.need(k.p + "_id"));
			String browse = k.p + "_browse";
			post.put(browse, String.valueOf(Integer.parseInt(post.str(browse)) + 1));
			return details(server, k, post);
		});

		server.register(k.p + "_collection/sub", req -> {
			final String uid = store.auth(req).str("id");
			final String id = req.need(k.p + "_id");
			Row post = posts.find(id);
			if (post == null) throw new Refusal(ZhisheServer.NOT_FOUND, "没有找到要收藏的信息！");
			if (uid.equals(post.str("uid"))) throw new Refusal(ZhisheServer.OWN, "不能收藏自己发布的信息！");
			if (collections.first(c -> uid.equals(c.str("uid")) && id.equals(c.str("target"))) != null)
				throw new Refusal(ZhisheServer.DUPLICATE, "该信息你已经收藏过！");
			collections.insert(new Row().with("uid", uid).with("target", id).with("time", Store.now()));
			return "";
		});

		server.register(k.p + "_collection/list", req -> {
			final String uid = store.auth(req).str("id");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Row c : collections.where(c -> uid.equals(c.str("uid")))) {
				Row post = posts.find(c.str("target"));
				if (post == null) continue;
				Map<String, Object> item = pick(post, "id", k.p + "_name", k.p + "_money", "time");
				item.putAll(labels(server, k, post));
				out.add(item);
			}
			return out;
		});

		server.register(k.p + "_collection/cancel", req -> {
			final String uid = store.auth(req).str("id");
			final List<String> ids = Arrays.asList(req.need(k.p + "_id").split(","));
			for (Row c : collections.where(c -> uid.equals(c.str("uid")) && ids.contains(c.str("target"))))
				collections.remove(c);
			return "";
		});
	}

	private static Row post(Store.Table posts, String id) {
		Row post = posts.find(id);
		if (post == null) throw new Refusal(ZhisheServer.NOT_FOUND, "没有找到该信息");
		return post;
	}

	/** The posts of these kinds as the enterprise lists read them (HrSupplyEntity), newest first. */
	private static List<Map<String, Object>> browse(ZhisheServer server, Kind... kinds) {
		List<Row> posts = new ArrayList<Row>();
		Map<Row, Kind> kindOf = new java.util.IdentityHashMap<Row, Kind>();
		for (Kind k : kinds) {
			for (Row post : server.store.table(k.p).where(r -> true)) {
				posts.add(post);
				kindOf.put(post, k);
			}
		}
		posts.sort(Comparator.comparingLong(r -> -(Long) r.get("seq")));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Row post : posts) {
			Kind k = kindOf.get(post);
			Map<String, Object> item = pick(post, "id", "uid", k.p + "_name", k.p + "_number", k.p + "_money", "time");
			item.putAll(labels(server, k, post));
			Row company = CompanyApi.company(server.store, post.str("uid"));
			Row user = server.store.table("user").find(post.str("uid"));
			item.put("company_name", company == null ? "" : company.str("company_name"));
			item.put("company_cert", company != null && "1".equals(company.str("company_cert")) ? "1" : "0");
			item.put("vip", user != null && user.get("vip") != null ? user.str("vip") : "0");
			item.put("type", k.word);
			out.add(item);
		}
		return out;
	}

	/** Settlement and property names, and the property's colour. */
	private static Map<String, Object> labels(ZhisheServer server, Kind k, Row post) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("settlement", name(server, "recruit_settlement", "settlement", post.str(k.p + "_settlement")));
		JsonObject property = find(server.list("recruit_property/list"), post.str(k.p + "_property"));
		m.put("property", property == null ? "" : property.get("property").getAsString());
		m.put("color", property == null ? "#757575" : property.get("color").getAsString());
		return m;
	}

	/** One post as the details screens read it: ids mapped to names. */
	private static Map<String, Object> details(ZhisheServer server, Kind k, Row post) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : post.entrySet()) {
			if (!e.getKey().equals("seq")) m.put(e.getKey(), e.getValue());
		}
		m.putAll(labels(server, k, post));
		m.put("type", name(server, "recruit_type", "type", post.str(k.p + "_type")));
		m.put("year", name(server, "recruit_job_experience", "year", post.str(k.p + "_experience")));
		m.put("age", name(server, "jb_age", "age", post.str(k.p + "_age")));
		JsonObject a = find(server.list("region"), post.str("region_a"));
		JsonObject b = a == null ? null : find(a.getAsJsonArray("region"), post.str("region_b"));
		JsonObject c = b == null ? null : find(b.getAsJsonArray("regions"), post.str("region_c"));
		m.put("region_a", a == null ? "" : a.get("area_name").getAsString());
		m.put("region_b", b == null ? "" : b.get("area_name").getAsString());
		m.put("region_c", c == null ? "" : c.get("area_name").getAsString());
		return m;
	}

	private static Map<String, Object> pick(Row row, String... keys) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String key : keys) m.put(key, row.get(key));
		return m;
	}

	/** The name that a reference list gives an id ("" for none). */
	private static String name(ZhisheServer server, String list, String field, String id) {
		JsonObject item = find(server.list(list + "/list"), id);
		return item == null ? "" : item.get(field).getAsString();
	}

	private static JsonObject find(JsonArray list, String id) {
		if (list == null || id == null) return null;
		for (JsonElement e : list) {
			JsonObject o = e.getAsJsonObject();
			String key = o.has("area_id") ? "area_id" : "id";
			if (id.equals(o.get(key).getAsString())) return o;
		}
		return null;
	}
}

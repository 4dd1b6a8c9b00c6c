/*
 * Part of the replacement server (test scope). The employer's side: company certification, own
 * postings, collected resumes, system messages. A company is a row of table "company" keyed by its
 * user's uid; company_cert is "0" pending, "1" certified, "2" refused, decided by the operator call.
 * Id lists of the delete/cancel calls come comma-joined ("3,7").
 */
package com.velderel.server;

import com.velderel.server.Store.Row;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CompanyApi {
	static void register(final ZhisheServer server) {
		final Store store = server.store;

		server.register("company/cert", req -> {
			Row user = store.auth(req);
			List<String> files = new ArrayList<String>();
			for (int i = 0; req.files.containsKey("company_file[" + i + "]"); i++)
				files.add(server.keepFile(req.files.get("company_file[" + i + "]")));
			Row company = company(store, user.str("id"));
			if (company == null) company = store.table("company").insert(new Row().with("uid", user.str("id")));
			company.with("company_name", req.need("company_name")).with("company_address", req.need("company_address"))
					.with("company_type", req.need("company_type")).with("company_url", req.param("company_url"))
					.with("company_text", req.need("company_text")).with("company_file", files).with("company_cert", "0");
			user.put("cert", "0");
			return "";
		});

		// The caller's company as EnterpriseInfo reads it (the form reads company_cert).
		server.register("company/info", req -> {
			Row company = company(store, store.auth(req).str("id"));
			if (company == null) throw new ZhisheServer.Refusal(ZhisheServer.ERROR, "请先进行企业认证");
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			for (String field : new String[] { "company_name", "company_address", "company_url", "company_text",
					"company_cert" })
				info.put(field, company.str(field) == null ? "" : company.str(field));
			info.put("company_type", RecruitApi.lookup(server, "company_type/list", company.str("company_type"), "type"));
			@SuppressWarnings("unchecked")
			List<String> files = (List<String>) company.get("company_file");
			info.put("company_file", String.join(",", files));
			return info;
		});

		// The caller's own postings, newest first, paged.
		server.register("user_recruit/list", req -> {
			final String uid = store.auth(req).str("id");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Row recruit : store.table("recruit").where(r -> uid.equals(r.str("uid"))))
				rows.add(RecruitApi.recruitView(server, recruit));
			return Store.page(rows, req);
		});

		// Deletes the caller's own postings (with their applications and collections); for a posting of
		// another that the caller applied to, withdraws the caller's application instead.
		server.register("user_recruit/del", req -> {
			String uid = store.auth(req).str("id");
			for (String id : ids(req.need("recruit_id"))) {
				Row recruit = RecruitApi.recruit(store, id);
				if (recruit == null) continue;
				if (uid.equals(recruit.str("uid"))) {
					RecruitApi.removeRecruit(store, recruit);
				} else {
					Row delivery = RecruitApi.delivery(store, id, uid);
					if (delivery != null) store.table("delivery").remove(delivery);
				}
			}
			return "";
		});

		// The resumes the caller collected, newest collection first, with the collection's time, paged.
		server.register("resume_collection/list", req -> {
			final String uid = store.auth(req).str("id");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Row c : store.table("resume_collection").where(c -> uid.equals(c.str("uid")))) {
				Row resume = RecruitApi.resume(store, c.str("resume_id"));
				if (resume == null) continue;
				Map<String, Object> view = RecruitApi.resumeView(server, resume);
				view.put("time", c.str("time"));
				rows.add(view);
			}
			return Store.page(rows, req);
		});

		server.register("resume_collection/cancel", req -> {
			final String uid = store.auth(req).str("id");
			for (final String id : ids(req.need("resume_id"))) {
				for (Row c : store.table("resume_collection").where(c -> uid.equals(c.str("uid")) && id.equals(c.str("resume_id"))))
					store.table("resume_collection").remove(c);
			}
			return "";
		});

		// What the server recorded for the caller (certification decisions), newest first, paged.
		server.register("system_message/list", req -> {
			final String uid = store.auth(req).str("id");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Row m : store.table("system_message").where(m -> uid.equals(m.str("uid")))) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("content", m.str("content"));
				row.put("time", m.str("time"));
				rows.add(row);
			}
			return Store.page(rows, req);
		});
	}

	private static List<String> ids(String joined) {
		List<String> ids = new ArrayList<String>();
		for (String id : joined.split(",")) {
			if (!id.trim().isEmpty()) ids.add(id.trim());
		}
		return ids;
	}

	static Row company(Store store, final String uid) {
		return store.table("company").first(c -> uid.equals(c.str("uid")));
	}

	static void decide(ZhisheServer server, String uid, boolean approved) {
		Row company = company(server.store, uid);
		company.put("company_cert", approved ? "1" : "2");
		server.store.table("user").find(uid).put("cert", approved ? "1" : "0");
		server.store.table("system_message").insert(new Row().with("uid", uid).with("time", Store.now())
				.with("content", approved ? "您的企业认证已通过审核" : "您的企业认证未通过审核"));
	}
}

/*
 * Part of the replacement server (test scope). Recruitments, resumes, applications and collections:
 * the data core the lists read. Rows keep ids as sent by the forms; the views below map them to the
 * names of the reference lists. Every value is a String; times are Unix seconds.
 *
 * Tables:
 * - "recruit": a posting, fields as recruit&action=sub sends them: recruit_name, recruit_money
 *   (typed text), recruit_address, recruit_job_type (job type member id), recruit_job_experience (id),
 *   recruit_job_require, recruit_contacts, recruit_phone, recruit_type (id), recruit_welfare (ids
 *   joined by commas, "" for none), recruit_education (id or null), recruit_number,
 *   recruit_region_a/b/c (region ids), recruit_property (id), recruit_settlement (id), recruit_long,
 *   recruit_lati (numbers as text, "0.0" when not sent); plus uid (the poster), time, browse (views).
 * - "resume": fields as resume&action=sub sends them: resume_avatar (absolute URL, "" without a
 *   photo), resume_job_type (recruit type id), job_type (job type member id), name, gender ("1" male,
 *   "2" female), age (birthday "Y,M,D"), height, region_a/b/c (region ids), school, email, qq,
 *   experience, introduction; plus uid (the owner), time, updata_time, resume_name (made on sub),
 *   browse, resume_default ("1" on exactly one resume of a user who has any, else "0"). The phone is
 *   not stored: resume views give the owner's account mobile.
 * - "delivery": an application: recruit_id, uid (the applicant), resume_id (the applicant's default
 *   resume when applying), state ("1" applied; full-time "2" viewed, "3" interview notified,
 *   "4" refused; part-time "2" hired, "3" arrived, "4" settled), time.
 * - "notify": a notification to an applicant, one per state move: uid (the applicant), recruit_id,
 *   notify_type (the new state), notify_body, time.
 * - "recruit_collection": uid, recruit_id, time. "resume_collection": uid, resume_id, time.
 * recruit&action=sub and resume&action=sub answer the new row's id (the app reads only the code).
 */
package com.velderel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velderel.server.Store.Row;
import com.velderel.server.ZhisheServer.Refusal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class RecruitApi {
	/** The recruit&action=sub fields the form always fills. */
	private static final String[] RECRUIT_NEEDED = { "recruit_name", "recruit_money", "recruit_address",
			"recruit_job_type", "recruit_job_experience", "recruit_job_require", "recruit_contacts", "recruit_phone",
			"recruit_type", "recruit_number", "recruit_region_a", "recruit_region_b", "recruit_region_c",
			"recruit_property", "recruit_settlement" };
	/** The resume&action=sub text fields. */
	private static final String[] RESUME_FIELDS = { "resume_job_type", "job_type", "name", "gender", "age", "height",
			"region_a", "region_b", "region_c", "school", "email", "qq", "experience", "introduction" };

	static void register(final ZhisheServer server) {
		final Store store = server.store;

		server.register("recruit/sub", req -> {
			Row user = store.auth(req);
			Row company = CompanyApi.company(store, user.str("id"));
			if (company == null || !"1".equals(company.str("company_cert")))
				throw new Refusal(ZhisheServer.ERROR, "请先进行企业认证");
			Row recruit = new Row();
			for (String field : RECRUIT_NEEDED) recruit.put(field, req.need(field));
			recruit.with("recruit_welfare", text(req.param("recruit_welfare")))
					.with("recruit_education", req.param("recruit_education"))
					.with("recruit_long", number(req.param("recruit_long")))
					.with("recruit_lati", number(req.param("recruit_lati")))
					.with("uid", user.str("id")).with("time", Store.now()).with("browse", "0");
			return store.table("recruit").insert(recruit).str("id");
		});

		server.register("home_recruit/info", req -> {
			Row recruit = found(recruit(store, req.need("recruit_id")));
			recruit.put("browse", String.valueOf(Integer.parseInt(recruit.str("browse")) + 1));
			Map<String, Object> view = recruitView(server, recruit);
			List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
			for (Row delivery : deliveries(store, recruit.str("id"))) {
				Map<String, Object> u = new LinkedHashMap<String, Object>();
				u.put("avatar", applicantAvatar(store, delivery));
				u.put("id", delivery.str("uid"));
				users.add(u);
			}
			view.put("delivery_user", users);
			return view;
		});

		server.register("recruit_delivery/sub", req -> {
			final Row user = store.auth(req);
			final Row recruit = found(recruit(store, req.need("recruit_id")));
			if (user.str("id").equals(recruit.str("uid"))) throw new Refusal(ZhisheServer.OWN, "不能申请自己发布的职位");
			if (delivery(store, recruit.str("id"), user.str("id")) != null)
				throw new Refusal(ZhisheServer.DUPLICATE, "您已经申请过该职位");
			Row resume = defaultResume(store, user.str("id"));
			if (resume == null) throw new Refusal(ZhisheServer.OWN, "请先创建简历");
			store.table("delivery").insert(new Row().with("recruit_id", recruit.str("id")).with("uid", user.str("id"))
					.with("resume_id", resume.str("id")).with("state", "1").with("time", Store.now()));
			return "";
		});

		// The applicants of one's own posting.
		server.register("delivery_user/list", req -> {
			Row recruit = ownRecruit(store, store.auth(req), req.need("recruit_id"));
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Row delivery : deliveries(store, recruit.str("id"))) {
				Row resume = resume(store, delivery.str("resume_id"));
				Map<String, Object> u = new LinkedHashMap<String, Object>();
				u.put("id", delivery.str("id"));
				u.put("user_id", delivery.str("uid"));
				u.put("recruit_id", delivery.str("recruit_id"));
				u.put("resume_id", delivery.str("resume_id"));
				u.put("state", delivery.str("state"));
				u.put("name", resume == null ? "" : resume.str("name"));
				u.put("school", resume == null ? "" : resume.str("school"));
				u.put("gender", resume == null ? "0" : resume.str("gender"));
				u.put("avatar", applicantAvatar(store, delivery));
				u.put("time", delivery.str("time"));
				rows.add(u);
			}
			return rows;
		});

		// Moves an application to its next stage and tells the applicant.
		server.register("delivery_user/state", req -> {
			Row recruit = ownRecruit(store, store.auth(req), req.need("recruit_id"));
			String state = req.need("state");
			if (!state.matches("[1-4]")) throw new Refusal(ZhisheServer.INCOMPLETE, "参数不完整！");
			Row delivery = found(delivery(store, recruit.str("id"), req.need("user_id")));
			delivery.put("state", state);
			store.table("notify").insert(new Row().with("uid", delivery.str("uid")).with("recruit_id", recruit.str("id"))
					.with("notify_type", state).with("notify_body", notifyBody(server, recruit, state))
					.with("time", Store.now()));
			return "";
		});

		server.register("recruit_notify/list", req -> {
			final String uid = store.auth(req).str("id");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Row n : store.table("notify").where(n -> uid.equals(n.str("uid")))) {
				Row recruit = recruit(store, n.str("recruit_id"));
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("id", n.str("id"));
				m.put("notify_type", n.str("notify_type"));
				m.put("notify_body", n.str("notify_body"));
				m.put("time", n.str("time"));
				m.put("recruit_name", recruit == null ? "" : recruit.str("recruit_name"));
				m.put("company_name", recruit == null ? "" : companyName(store, recruit.str("uid")));
				rows.add(m);
			}
			return Store.page(rows, req);
		});

		server.register("resume/sub", req -> {
			Row user = store.auth(req);
			req.need("name");
			req.need("age");
			Row resume = new Row();
			for (String field : RESUME_FIELDS) resume.put(field, text(req.param(field)));
			ZhisheServer.Upload photo = req.files.get("resume_avatar");
			String now = Store.now();
			resume.with("resume_avatar", photo == null ? "" : server.keepFile(photo))
					.with("resume_name", resume.str("name") + "的简历").with("uid", user.str("id"))
					.with("time", now).with("updata_time", now).with("browse", "0")
					.with("resume_default", defaultResume(store, user.str("id")) == null ? "1" : "0");
			return store.table("resume").insert(resume).str("id");
		});

		server.register("resume/default", req -> {
			final Row user = store.auth(req);
			Row resume = ownResume(store, user, req.need("resume_id"));
			for (Row r : store.table("resume").where(r -> user.str("id").equals(r.str("uid"))))
				r.put("resume_default", "0");
			resume.put("resume_default", "1");
			return "";
		});

		server.register("resume/info", req -> resumeView(server, ownResume(store, store.auth(req), req.need("resume_id"))));

		// Anyone's resume, logged in or not; counts the view.
		server.register("home_resume/info", req -> {
			Row resume = found(resume(store, req.need("resume_id")));
			resume.put("browse", String.valueOf(Integer.parseInt(resume.str("browse")) + 1));
			return resumeView(server, resume);
		});

		server.register("recruit_collection/sub", req -> {
			final Row user = store.auth(req);
			final Row recruit = found(recruit(store, req.need("recruit_id")));
			if (user.str("id").equals(recruit.str("uid"))) throw new Refusal(ZhisheServer.OWN, "不能收藏自己发布的信息");
			collect(store, "recruit_collection", "recruit_id", user, recruit, "您已经收藏过该职位");
			return "";
		});

		server.register("resume_collection/sub", req -> {
			final Row user = store.auth(req);
			final Row resume = found(resume(store, req.need("resume_id")));
			if (user.str("id").equals(resume.str("uid"))) throw new Refusal(ZhisheServer.OWN, "不能收藏自己发布的信息！");
			collect(store, "resume_collection", "resume_id", user, resume, "该简历你已经收藏过！");
			return "";
		});
	}

	private static void collect(Store store, String table, final String key, final Row user, final Row target,
			String duplicate) {
		if (store.table(table).first(c -> user.str("id").equals(c.str("uid")) && target.str("id").equals(c.str(key))) != null)
			throw new Refusal(ZhisheServer.DUPLICATE, duplicate);
		store.table(table).insert(new Row().with("uid", user.str("id")).with(key, target.str("id")).with("time", Store.now()));
	}

	private static String notifyBody(ZhisheServer server, Row recruit, String state) {
		return "您申请的职位“" + recruit.str("recruit_name") + "”" + stateText(server, recruit, state);
	}

	private static String applicantAvatar(Store store, Row delivery) {
		Row resume = resume(store, delivery.str("resume_id"));
		if (resume != null && !resume.str("resume_avatar").isEmpty()) return resume.str("resume_avatar");
		Row user = store.table("user").find(delivery.str("uid"));
		return user == null ? "" : user.str("avatar");
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}

	private static String number(String value) {
		try {
			return String.valueOf(Double.parseDouble(value));
		} catch (RuntimeException e) {
			return "0.0";
		}
	}

	// ---- Helpers for the other Api classes ----

	/** The row, or a 24000 refusal when there is none. */
	static Row found(Row row) {
		if (row == null) throw new Refusal(ZhisheServer.NOT_FOUND, "没有找到该信息");
		return row;
	}

	static Row recruit(Store store, String id) {
		return id == null ? null : store.table("recruit").find(id);
	}

	static Row resume(Store store, String id) {
		return id == null ? null : store.table("resume").find(id);
	}

	/** The user's posting, or a refusal (24000 unknown, 23000 another's). */
	static Row ownRecruit(Store store, Row user, String recruitId) {
		Row recruit = found(recruit(store, recruitId));
		if (!user.str("id").equals(recruit.str("uid"))) throw new Refusal(ZhisheServer.OWN, "这不是您发布的职位");
		return recruit;
	}

	/** The user's resume, or a refusal (24000 unknown, 23000 another's). */
	static Row ownResume(Store store, Row user, String resumeId) {
		Row resume = found(resume(store, resumeId));
		if (!user.str("id").equals(resume.str("uid"))) throw new Refusal(ZhisheServer.OWN, "这不是您的简历");
		return resume;
	}

	/** The user's default resume, null when the user has none. */
	static Row defaultResume(Store store, final String uid) {
		return store.table("resume").first(r -> uid.equals(r.str("uid")) && "1".equals(r.str("resume_default")));
	}

	/** The applications to a posting, newest first. */
	static List<Row> deliveries(Store store, final String recruitId) {
		return store.table("delivery").where(d -> recruitId.equals(d.str("recruit_id")));
	}

	/** The user's application to a posting, or null. */
	static Row delivery(Store store, final String recruitId, final String uid) {
		return store.table("delivery").first(d -> recruitId.equals(d.str("recruit_id")) && uid.equals(d.str("uid")));
	}

	/** Deletes a posting with its applications and collections. */
	static void removeRecruit(Store store, final Row recruit) {
		final String id = recruit.str("id");
		for (Row d : deliveries(store, id)) store.table("delivery").remove(d);
		for (Row c : store.table("recruit_collection").where(c -> id.equals(c.str("recruit_id"))))
			store.table("recruit_collection").remove(c);
		store.table("recruit").remove(recruit);
	}

	/** Deletes a resume with its collections; when it was the default, the owner's newest other resume becomes it. */
	static void removeResume(Store store, final Row resume) {
		final String id = resume.str("id");
		for (Row c : store.table("resume_collection").where(c -> id.equals(c.str("resume_id"))))
			store.table("resume_collection").remove(c);
		store.table("resume").remove(resume);
		if ("1".equals(resume.str("resume_default"))) {
			List<Row> others = store.table("resume").where(r -> resume.str("uid").equals(r.str("uid")));
			if (!others.isEmpty()) others.get(0).put("resume_default", "1");
		}
	}

	/** The name field of a reference list entry by id, e.g. lookup(server, "recruit_type/list", "1", "type"); "" when unknown. */
	static String lookup(ZhisheServer server, String list, String id, String nameField) {
		JsonObject entry = entry(server.list(list), id);
		return entry == null ? "" : entry.get(nameField).getAsString();
	}

	/** The name of a job type (a member of recruit_job_type/list); "" when unknown. */
	static String jobTypeName(ZhisheServer server, String id) {
		JsonObject member = jobType(server, id);
		return member == null ? "" : member.get("type").getAsString();
	}

	/** The "class" ("1" business services, "2" production) of a job type's group; null when unknown. */
	static String jobTypeClass(ZhisheServer server, String id) {
		for (JsonElement group : server.list("recruit_job_type/list")) {
			if (entry(group.getAsJsonObject().getAsJsonArray("member"), id) != null)
				return group.getAsJsonObject().get("class").getAsString();
		}
		return null;
	}

	/** The name of a region of any level (province, city, district); "" when unknown. */
	static String regionName(ZhisheServer server, String id) {
		for (JsonElement a : server.list("region")) {
			JsonObject province = a.getAsJsonObject();
			if (province.get("area_id").getAsString().equals(id)) return province.get("area_name").getAsString();
			for (JsonElement b : province.getAsJsonArray("region")) {
				JsonObject city = b.getAsJsonObject();
				if (city.get("area_id").getAsString().equals(id)) return city.get("area_name").getAsString();
				JsonObject district = entry(city.getAsJsonArray("regions"), id, "area_id");
				if (district != null) return district.get("area_name").getAsString();
			}
		}
		return "";
	}

	/** The welfare names of comma-joined welfare ids, in that order (empty for ""). */
	static List<String> welfareNames(ZhisheServer server, String ids) {
		List<String> names = new ArrayList<String>();
		for (String id : ids == null ? new String[0] : ids.split(",")) {
			String name = lookup(server, "recruit_welfare/list", id.trim(), "welfare");
			if (!name.isEmpty()) names.add(name);
		}
		return names;
	}

	/** The "#RRGGBB" colour of a job property (what lists give Color.parseColor); grey when unknown. */
	static String propertyColor(ZhisheServer server, String propertyId) {
		JsonObject entry = entry(server.list("recruit_property/list"), propertyId);
		return entry == null ? "#757575" : entry.get("color").getAsString();
	}

	/** The name of a posting's recruit type ("全职", "实习", "兼职", "学生兼职"). */
	static String typeName(ZhisheServer server, Row recruit) {
		return lookup(server, "recruit_type/list", recruit.str("recruit_type"), "type");
	}

	/** Whether a posting is part-time ("兼职" or "学生兼职"): its applications go through the part-time stages. */
	static boolean isPartTime(ZhisheServer server, Row recruit) {
		String type = typeName(server, recruit);
		return "兼职".equals(type) || "学生兼职".equals(type);
	}

	/** An application state as words, by the posting's kind (full-time / part-time stages). */
	static String stateText(ZhisheServer server, Row recruit, String state) {
		String[] words = isPartTime(server, recruit) ? new String[] { "已报名", "已录用", "已到岗", "已结算" }
				: new String[] { "待处理", "已查看", "已通知面试", "已拒绝" };
		int i = Integer.parseInt(state) - 1;
		return i >= 0 && i < words.length ? words[i] : "";
	}

	/** The company name of a poster ("" without a company). */
	static String companyName(Store store, String uid) {
		Row company = CompanyApi.company(store, uid);
		return company == null ? "" : company.str("company_name");
	}

	/**
	 * A posting as the details and every list read it (no "time": lists of applications put theirs
	 * there). Fields: id, uid, recruit_name, recruit_money, recruit_address, recruit_job_require,
	 * recruit_contacts, recruit_phone, recruit_number, recruit_lati, recruit_long; names for the ids:
	 * recruit_type = recruit_type_name (recruit_type_id the id), recruit_job_type (recruit_job_type_id
	 * the id), recruit_job_experience, recruit_education, recruit_property = property,
	 * recruit_settlement = settlement, recruit_region_a/b/c, area_name (city + district),
	 * recruit_welfare (array of names); color = recruit_property_color; recruit_time, recruit_browse;
	 * from the poster: company_name = recruit_company, recruit_company_description (company profile),
	 * company_cert = recruit_verify ("1" certified), vip ("0" unless the user row says otherwise);
	 * recruit_recommend "0".
	 */
	static Map<String, Object> recruitView(ZhisheServer server, Row r) {
		Store store = server.store;
		Map<String, Object> v = new LinkedHashMap<String, Object>();
		v.put("id", r.str("id"));
		v.put("uid", r.str("uid"));
		for (String field : new String[] { "recruit_name", "recruit_money", "recruit_address", "recruit_job_require",
				"recruit_contacts", "recruit_phone", "recruit_number", "recruit_lati", "recruit_long" })
			v.put(field, r.str(field));
		String type = typeName(server, r);
		v.put("recruit_type", type);
		v.put("recruit_type_name", type);
		v.put("recruit_type_id", r.str("recruit_type"));
		v.put("recruit_job_type", jobTypeName(server, r.str("recruit_job_type")));
		v.put("recruit_job_type_id", r.str("recruit_job_type"));
		v.put("recruit_job_experience", lookup(server, "recruit_job_experience/list", r.str("recruit_job_experience"), "year"));
		v.put("recruit_education", lookup(server, "recruit_education/list", r.str("recruit_education"), "education"));
		String property = lookup(server, "recruit_property/list", r.str("recruit_property"), "property");
		v.put("recruit_property", property);
		v.put("property", property);
		String color = propertyColor(server, r.str("recruit_property"));
		v.put("color", color);
		v.put("recruit_property_color", color);
		String settlement = lookup(server, "recruit_settlement/list", r.str("recruit_settlement"), "settlement");
		v.put("recruit_settlement", settlement);
		v.put("settlement", settlement);
		v.put("recruit_region_a", regionName(server, r.str("recruit_region_a")));
		v.put("recruit_region_b", regionName(server, r.str("recruit_region_b")));
		v.put("recruit_region_c", regionName(server, r.str("recruit_region_c")));
		v.put("area_name", v.get("recruit_region_b") + "" + v.get("recruit_region_c"));
		v.put("recruit_welfare", welfareNames(server, r.str("recruit_welfare")));
		v.put("recruit_time", r.str("time"));
		v.put("recruit_browse", r.str("browse"));
		Row company = CompanyApi.company(store, r.str("uid"));
		String cert = company != null && "1".equals(company.str("company_cert")) ? "1" : "0";
		v.put("company_name", companyName(store, r.str("uid")));
		v.put("recruit_company", v.get("company_name"));
		v.put("recruit_company_description", company == null ? "" : company.str("company_text"));
		v.put("company_cert", cert);
		v.put("recruit_verify", cert);
		Row poster = store.table("user").find(r.str("uid"));
		v.put("vip", poster == null || poster.get("vip") == null ? "0" : poster.str("vip"));
		v.put("recruit_recommend", "0");
		return v;
	}

	/**
	 * A resume as the details, the edit form and the resume lists read it: every stored field; names
	 * for the ids: resume_job_type = type (resume_job_type_id the id), job_type = keyword (job_type_id
	 * the id), region_a/b/c (region_a_id... the ids), area_name (city + district); phone (the owner's
	 * account mobile); open "0".
	 */
	static Map<String, Object> resumeView(ZhisheServer server, Row r) {
		Map<String, Object> v = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : r.entrySet()) v.put(e.getKey(), e.getValue());
		String type = lookup(server, "recruit_type/list", r.str("resume_job_type"), "type");
		v.put("resume_job_type", type);
		v.put("type", type);
		v.put("resume_job_type_id", r.str("resume_job_type"));
		String jobType = jobTypeName(server, r.str("job_type"));
		v.put("job_type", jobType);
		v.put("keyword", jobType);
		v.put("job_type_id", r.str("job_type"));
		for (String level : new String[] { "region_a", "region_b", "region_c" }) {
			v.put(level, regionName(server, r.str(level)));
			v.put(level + "_id", r.str(level));
		}
		v.put("area_name", v.get("region_b") + "" + v.get("region_c"));
		Row owner = server.store.table("user").find(r.str("uid"));
		v.put("phone", owner == null ? "" : owner.str("mobile"));
		v.put("open", "0");
		return v;
	}

	private static JsonObject jobType(ZhisheServer server, String id) {
		for (JsonElement group : server.list("recruit_job_type/list")) {
			JsonObject member = entry(group.getAsJsonObject().getAsJsonArray("member"), id);
			if (member != null) return member;
		}
		return null;
	}

	private static JsonObject entry(JsonArray list, String id) {
		return entry(list, id, "id");
	}

	private static JsonObject entry(JsonArray list, String id, String idField) {
		if (id == null) return null;
		for (JsonElement e : list) {
			if (e.getAsJsonObject().get(idField).getAsString().equals(id)) return e.getAsJsonObject();
		}
		return null;
	}
}

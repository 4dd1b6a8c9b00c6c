/*
 * Part of the replacement server (test scope). The job seeker's side: own resumes, applications by stage, notifications, collected jobs.
 * Works over the tables RecruitApi keeps ("resume", "delivery", "recruit_collection"); recruit_notify&action=list,
 * resume&action=sub/info/default and recruit_collection&action=sub are in RecruitApi.
 */
package com.velderel.server;

import com.velderel.server.Store.Row;
import com.velderel.server.ZhisheServer.Refusal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SeekerApi {
	/** The resume&action=modify text fields besides resume_name and resume_avatar. */
	private static final String[] RESUME_FIELDS = { "resume_job_type", "job_type", "name", "gender", "age", "height",
			"region_a", "region_b", "region_c", "school", "email", "qq", "experience", "introduction" };

	static void register(final ZhisheServer server) {
		final Store store = server.store;

		// Own resumes, newest first; none is a refusal, which the list shows as its "no resume yet" panel.
		server.register("user_resume/list", req -> {
			final String uid = store.auth(req).str("id");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Row r : store.table("resume").where(r -> uid.equals(r.str("uid")))) rows.add(RecruitApi.resumeView(server, r));
			if (rows.isEmpty()) throw new Refusal(ZhisheServer.ERROR, "您还没有简历");
			return rows;
		});

		// The avatar comes as a new file, or as the text of the stored address when unchanged.
		server.register("resume/modify", req -> {
			Row resume = RecruitApi.ownResume(store, store.auth(req), req.need("resume_id"));
			req.need("name");
			req.need("age");
			for (String field : RESUME_FIELDS) resume.put(field, text(req.param(field)));
			if (req.param("resume_name") != null) resume.put("resume_name", req.param("resume_name"));
			ZhisheServer.Upload photo = req.files.get("resume_avatar");
			resume.put("resume_avatar", photo == null ? text(req.param("resume_avatar")) : server.keepFile(photo));
			resume.put("updata_time", Store.now());
			return "";
		});

		server.register("resume/del", req -> {
			RecruitApi.removeResume(store, RecruitApi.ownResume(store, store.auth(req), req.need("resume_id")));
			return "";
		});

		// The caller's applications to part-time postings in one stage ("1" applied ... "4" settled).
		server.register("parttime_delivery/list", req -> {
			final String state = req.need("state");
			return Store.page(applications(server, store.auth(req), true, state), req);
		});

		// The caller's applications to the other (full-time) postings, the state in words.
		server.register("fulltime_delivery/list", req -> Store.page(applications(server, store.auth(req), false, null), req));

		server.register("recruit_delivery/cancel", req -> {
			Row user = store.auth(req);
			store.table("delivery").remove(RecruitApi.found(RecruitApi.delivery(store, req.need("recruit_id"), user.str("id"))));
			return "";
		});

		// Collected postings, newest collection first, with the posting's current data.
		server.register("recruit_collection/list", req -> {
			final String uid = store.auth(req).str("id");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Row c : store.table("recruit_collection").where(c -> uid.equals(c.str("uid")))) {
				Row recruit = RecruitApi.recruit(store, c.str("recruit_id"));
				if (recruit != null) rows.add(RecruitApi.recruitView(server, recruit));
			}
			return rows;
		});

		// recruit_id: comma-joined posting ids.
		server.register("recruit_collection/cancel", req -> {
			final String uid = store.auth(req).str("id");
			final List<String> ids = Arrays.asList(req.need("recruit_id").split("\\s*,\\s*"));
			for (Row c : store.table("recruit_collection").where(c -> uid.equals(c.str("uid")) && ids.contains(c.str("recruit_id"))))
				store.table("recruit_collection").remove(c);
			return "";
		});
	}

	/**
	 * The user's applications, newest first, each as its posting's view (id = the posting id) with the
	 * application's time and state: part-time ones in the given state, or the full-time ones with the state in words.
	 */
	private static List<Map<String, Object>> applications(ZhisheServer server, final Row user, boolean partTime, String state) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Row d : server.store.table("delivery").where(d -> user.str("id").equals(d.str("uid")))) {
			Row recruit = RecruitApi.recruit(server.store, d.str("recruit_id"));
			if (recruit == null || RecruitApi.isPartTime(server, recruit) != partTime) continue;
			if (partTime && !d.str("state").equals(state)) continue;
			Map<String, Object> v = new LinkedHashMap<String, Object>(RecruitApi.recruitView(server, recruit));
			v.put("time", d.str("time"));
			v.put("state", partTime ? d.str("state") : RecruitApi.stateText(server, recruit, d.str("state")));
			rows.add(v);
		}
		return rows;
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}
}

/*
 * Part of the replacement server (test scope). Browsing: job category and job lists, resume lists, search.
 * Everything here is read from RecruitApi's "recruit" and "resume" tables and the reference lists:
 * - categories: business_services (job-type groups of a class), home_fulltime / home_parttime (the
 *   job types that full-time / part-time postings use, by group);
 * - posting lists (hot_fulltime, hot_parttime, student_parttime, daily_parttime,
 *   business_services_recruit, nearby_fulltime, nearby_parttime): the list's kind, then the filters
 *   recruit_job_type, recruit_settlement (the catch-all entry 0 of the settlement list = none),
 *   recruit_region_b (city), recruit_region_c (district), class (of the job type); sort "1" newest,
 *   "2" highest pay first (the largest number in the typed recruit_money, "面议" last); without sort
 *   the hot lists put the most viewed first, the nearby lists the nearest (with "distance", e.g.
 *   "1.2km", from recruit_lati/recruit_long), the others the newest;
 * - resume lists (home_resume, resume_nearby_parttime, resume_nearby_fulltime,
 *   business_services_resume): by the resume's recruit type, job_type, class; newest first
 *   (resumes carry no pay and no place, so sort "2" and the given point change nothing);
 * - search_recruit/sub: postings whose name, job type or company contains the keyword, newest first;
 * - new_recommend/list (the hot tab): all postings, newest first.
 * Lists are paged by pageNumber/pageSize (an empty page past the end; no size = all).
 */
package com.velderel.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velderel.server.Store.Row;
import com.velderel.server.ZhisheServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class BrowseApi {
	private static final Pattern NUMBER = Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*([万千kK]?)");

	static void register(final ZhisheServer server) {
		final Store store = server.store;

		// The job-type groups of a class ("1" business services, "2" production; none: all).
		server.register("business_services/list", req -> {
			String cls = req.param("class");
			List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
			for (JsonElement e : server.list("recruit_job_type/list")) {
				JsonObject group = e.getAsJsonObject();
				if (cls != null && !cls.equals(group.get("class").getAsString())) continue;
				List<Map<String, Object>> types = new ArrayList<Map<String, Object>>();
				for (JsonElement m : group.getAsJsonArray("member"))
					types.add(jobType(m.getAsJsonObject()));
				groups.add(group(group, types));
			}
			return groups;
		});

		server.register("home_fulltime/list", req -> categories(server, r -> "全职".equals(RecruitApi.typeName(server, r))));
		server.register("home_parttime/list", req -> categories(server, r -> RecruitApi.isPartTime(server, r)));

		final Comparator<Row> mostViewed = Comparator.comparingInt(r -> -Integer.parseInt(r.str("browse")));
		server.register("hot_fulltime/list",
				req -> recruits(server, req, r -> "全职".equals(RecruitApi.typeName(server, r)), mostViewed));
		server.register("hot_parttime/list", req -> recruits(server, req, r -> RecruitApi.isPartTime(server, r), mostViewed));
		server.register("student_parttime/list",
				req -> recruits(server, req, r -> "学生兼职".equals(RecruitApi.typeName(server, r)), null));
		server.register("daily_parttime/list", req -> recruits(server, req, r -> "日结".equals(
				RecruitApi.lookup(server, "recruit_settlement/list", r.str("recruit_settlement"), "settlement")), null));
		server.register("business_services_recruit/list", req -> recruits(server, req, r -> true, null));
		server.register("nearby_fulltime/list",
				req -> recruits(server, req, r -> "全职".equals(RecruitApi.typeName(server, r)), null));
		server.register("nearby_parttime/list", req -> recruits(server, req, r -> RecruitApi.isPartTime(server, r), null));

		server.register("home_resume/list", req -> resumes(server, req, type -> true));
		server.register("resume_nearby_parttime/list", req -> resumes(server, req, type -> "兼职".equals(type) || "学生兼职".equals(type)));
		server.register("resume_nearby_fulltime/list", req -> resumes(server, req, "全职"::equals));
		server.register("business_services_resume/list", req -> resumes(server, req, type -> true));

		server.register("new_recommend/list", req -> recruits(server, req, r -> true, null));

		server.register("search_recruit/sub", req -> {
			final String keyword = req.param("keyword") == null ? "" : req.param("keyword");
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Row r : store.table("recruit").where(r -> true)) {
				if (r.str("recruit_name").contains(keyword)
						|| RecruitApi.jobTypeName(server, r.str("recruit_job_type")).contains(keyword)
						|| RecruitApi.companyName(store, r.str("uid")).contains(keyword))
					found.add(RecruitApi.recruitView(server, r));
			}
			return Store.page(found, req);
		});
	}

	/** Per job-type group, the job types that postings of this kind use; groups without any left out. */
	private static List<Map<String, Object>> categories(ZhisheServer server, Predicate<Row> kind) {
		Set<String> used = new HashSet<String>();
		for (Row r : server.store.table("recruit").where(kind)) used.add(r.str("recruit_job_type"));
		List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
		for (JsonElement e : server.list("recruit_job_type/list")) {
			List<Map<String, Object>> types = new ArrayList<Map<String, Object>>();
			for (JsonElement m : e.getAsJsonObject().getAsJsonArray("member")) {
				if (used.contains(m.getAsJsonObject().get("id").getAsString())) types.add(jobType(m.getAsJsonObject()));
			}
			if (!types.isEmpty()) groups.add(group(e.getAsJsonObject(), types));
		}
		return groups;
	}

	private static Map<String, Object> group(JsonObject group, List<Map<String, Object>> types) {
		Map<String, Object> g = new LinkedHashMap<String, Object>();
		g.put("name", group.get("type").getAsString());
		g.put("array", types);
		return g;
	}

	private static Map<String, Object> jobType(JsonObject member) {
		Map<String, Object> t = new LinkedHashMap<String, Object>();
		t.put("id", member.get("id").getAsString());
		t.put("type", member.get("type").getAsString());
		return t;
	}

	/** One page of the postings of a kind, filtered and ordered as the request asks; see the top. */
	private static List<Map<String, Object>> recruits(ZhisheServer server, Req req, Predicate<Row> kind,
			Comparator<Row> order) {
		final String jobType = req.param("recruit_job_type");
		String settlement = req.param("recruit_settlement");
		String any = server.list("recruit_settlement/list").get(0).getAsJsonObject().get("id").getAsString();
		final String settled = any.equals(settlement) ? null : settlement;
		final String city = req.param("recruit_region_b");
		final String district = req.param("recruit_region_c");
		final String cls = req.param("class");
		List<Row> rows = server.store.table("recruit").where(r -> kind.test(r)
				&& (jobType == null || jobType.equals(r.str("recruit_job_type")))
				&& (settled == null || settled.equals(r.str("recruit_settlement")))
				&& (city == null || city.equals(r.str("recruit_region_b")))
				&& (district == null || district.equals(r.str("recruit_region_c")))
				&& (cls == null || cls.equals(RecruitApi.jobTypeClass(server, r.str("recruit_job_type")))));
		final double[] point = point(req.param("recruit_lati"), req.param("recruit_long"));
		String sort = req.param("sort");
		if ("2".equals(sort)) order = Comparator.comparingDouble(r -> -pay(r.str("recruit_money")));
		else if ("1".equals(sort)) order = null;
		else if (point != null) order = Comparator.comparingDouble(r -> km(point, r));
		if (order != null) rows.sort(order); // stable: ties stay newest first
		List<Map<String, Object>> views = new ArrayList<Map<String, Object>>();
		for (Row r : Store.page(rows, req)) {
			Map<String, Object> v = RecruitApi.recruitView(server, r);
			if (point != null) v.put("distance", String.format(Locale.US, "%.1fkm", km(point, r)));
			views.add(v);
		}
		return views;
	}

	/** One page of the resumes whose recruit type name passes, by job_type and class, newest first. */
	private static List<Map<String, Object>> resumes(ZhisheServer server, Req req, Predicate<String> type) {
		final String jobType = req.param("job_type");
		final String cls = req.param("class");
		List<Row> rows = server.store.table("resume").where(r -> type.test(
				RecruitApi.lookup(server, "recruit_type/list", r.str("resume_job_type"), "type"))
				&& (jobType == null || jobType.equals(r.str("job_type")))
				&& (cls == null || cls.equals(RecruitApi.jobTypeClass(server, r.str("job_type")))));
		rows.sort(Comparator.comparingLong(r -> -Long.parseLong(r.str("updata_time"))));
		List<Map<String, Object>> views = new ArrayList<Map<String, Object>>();
		for (Row r : Store.page(rows, req)) views.add(RecruitApi.resumeView(server, r));
		return views;
	}

	private static double[] point(String lati, String lng) {
		try {
			return new double[] { Double.parseDouble(lati), Double.parseDouble(lng) };
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Great-circle distance in km from the point to the posting's place. */
	private static double km(double[] point, Row r) {
		double lat1 = Math.toRadians(point[0]), lat2 = Math.toRadians(Double.parseDouble(r.str("recruit_lati")));
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(Double.parseDouble(r.str("recruit_long")) - point[1]);
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** The pay a typed recruit_money names: its largest number (万 and 千/k as written); 0 for none. */
	static double pay(String money) {
		double best = 0;
		Matcher m = NUMBER.matcher(money == null ? "" : money);
		while (m.find()) {
			double value = Double.parseDouble(m.group(1));
			String unit = m.group(2);
			value *= "万".equals(unit) ? 10000 : unit.isEmpty() ? 1 : 1000;
			best = Math.max(best, value);
		}
		return best;
	}
}

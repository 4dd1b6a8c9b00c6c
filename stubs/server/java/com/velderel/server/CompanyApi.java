/*
 * Part of the replacement server (test scope). The employer's side: company certification, own
 * postings, system messages. A company is a row of table "company" keyed by its user's uid;
 * company_cert is "0" pending, "1" certified, "2" refused, decided by the operator call.
 */
package com.velderel.server;

import com.velderel.server.Store.Row;

import java.util.ArrayList;
import java.util.List;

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

/*
 * Part of the replacement server (test scope). Site content: adverts, about us, promotion, messages.
 */
package com.velderel.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velderel.server.Store.Row;
import com.velderel.server.ZhisheServer.Refusal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SiteApi {
	/** Points the inviter earns for each friend invited. */
	static final int INVITE_CREDIT = 10;

	static void register(final ZhisheServer server) {
		final Store store = server.store;

		// Without area: the home carousel; area 4: the hot page's banner.
		server.register("ad/list", req -> {
			String area = req.param("area") == null ? "1" : req.param("area");
			List<JsonObject> ads = new ArrayList<JsonObject>();
			for (JsonElement e : server.data.getAsJsonArray("ad")) {
				JsonObject ad = e.getAsJsonObject().deepCopy();
				if (!area.equals(ad.get("area").getAsString())) continue;
				ad.addProperty("img_url", server.url(ad.get("img_url").getAsString()));
				ad.addProperty("link", server.url(ad.get("link").getAsString()));
				ads.add(ad);
			}
			return ads;
		});

		// Answers logged out too (token and uid then come empty).
		server.register("about/info", req -> {
			Map<String, String> about = new HashMap<String, String>();
			about.put("content", server.data.get("about").getAsString());
			return about;
		});

		// Invites a friend by phone: one invitation per phone, not one's own nor a member's;
		// the inviter earns INVITE_CREDIT points at once.
		server.register("extension/sub", req -> {
			Row user = store.auth(req);
			final String phone = req.need("recommended");
			if (phone.equals(user.str("mobile"))) throw new Refusal(ZhisheServer.OWN, "不能邀请自己");
			if (store.table("extension").first(e -> phone.equals(e.str("recommended"))) != null)
				throw new Refusal(ZhisheServer.DUPLICATE, "该号码已被邀请过");
			if (store.table("user").first(u -> phone.equals(u.str("mobile"))) != null)
				throw new Refusal(ZhisheServer.NOT_FOUND, "该号码已注册，不能邀请");
			store.table("extension").insert(new Row().with("uid", user.str("id")).with("recommended", phone)
					.with("credit", INVITE_CREDIT).with("time", Store.now()));
			user.put("credit", ((Number) user.get("credit")).intValue() + INVITE_CREDIT);
			return "";
		});

		// The caller's points and the friends they earned them from (MyCreditEntity), newest first.
		server.register("extension/info", req -> {
			final Row user = store.auth(req);
			List<Map<String, String>> extension = new ArrayList<Map<String, String>>();
			for (Row e : store.table("extension").where(e -> user.str("id").equals(e.str("uid")))) {
				Map<String, String> item = new HashMap<String, String>();
				item.put("username", e.str("recommended"));
				item.put("credit", e.str("credit"));
				extension.add(item);
			}
			Map<String, Object> info = new HashMap<String, Object>();
			info.put("credit", user.str("credit"));
			info.put("extension", extension);
			return info;
		});

		// Leaves a message for the site (feedback).
		server.register("user_message/sub", req -> {
			Row user = store.auth(req);
			store.table("user_message").insert(new Row().with("uid", user.str("id"))
					.with("content", req.need("content")).with("contact", req.need("contact")).with("time", Store.now()));
			return "";
		});
	}
}

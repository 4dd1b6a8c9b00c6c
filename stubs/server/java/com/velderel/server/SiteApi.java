/*
 * Part of the replacement server (test scope). Site content: adverts, about us, promotion, messages.
 */
package com.velderel.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class SiteApi {
	static void register(final ZhisheServer server) {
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
	}
}

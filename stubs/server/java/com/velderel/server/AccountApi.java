/*
 * Part of the replacement server (test scope). Accounts: login, third-party login and binding,
 * registration, password reset, avatar. Users are rows of table "user" with the fields the app's
 * UserInfo reads; passwords are kept as SHA-256 hashes.
 */
package com.velderel.server;

import com.velderel.server.Store.Row;
import com.velderel.server.ZhisheServer.Refusal;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class AccountApi {
	private static final SecureRandom RANDOM = new SecureRandom();
	/** The fields of a user that the app's UserInfo reads. */
	private static final String[] USER_INFO = { "id", "mobile", "avatar", "token", "act", "easemob", "easemob_name", "resume", "cert" };

	static void register(final ZhisheServer server) {
		final Store store = server.store;
		final Map<String, String> codes = server.smsCodes;

		server.register("login", req -> {
			final String mobile = req.need("mobile");
			Row user = store.table("user").first(u -> mobile.equals(u.str("mobile")));
			if (user == null || user.get("passwd") == null || !user.str("passwd").equals(hash(req.need("passwd"))))
				throw new Refusal(ZhisheServer.ERROR, "用户名或密码错误");
			return userInfo(user);
		});

		server.register("oauth", req -> {
			final String binding = req.need("oauth_type") + ":" + req.need("openid");
			Row user = store.table("user").first(u -> ((List<?>) u.get("oauth")).contains(binding));
			if (user == null) throw new Refusal(ZhisheServer.INCOMPLETE, "该账号还未绑定手机");
			return userInfo(user);
		});

		server.register("oauth/binding", req -> {
			final String mobile = req.need("mobile");
			checkCode(codes, mobile, req.need("code"));
			String binding = req.need("oauth_type") + ":" + req.need("openid");
			Row user = store.table("user").first(u -> mobile.equals(u.str("mobile")));
			if (user == null) user = newUser(store, mobile, null, req.param("act") == null ? "1" : req.need("act"));
			@SuppressWarnings("unchecked")
			List<String> oauth = (List<String>) user.get("oauth");
			if (!oauth.contains(binding)) oauth.add(binding);
			return "";
		});

		server.register("register/givecode", req -> giveCode(server, req.need("mobile")));

		server.register("register/sub", req -> {
			final String mobile = req.need("mobile");
			checkCode(codes, mobile, req.need("code"));
			if (store.table("user").first(u -> mobile.equals(u.str("mobile"))) != null)
				throw new Refusal(ZhisheServer.ERROR, "该手机号已注册");
			newUser(store, mobile, req.need("passwd"), "2".equals(req.param("act")) ? "2" : "1");
			return "";
		});

		server.register("find/givecode", req -> {
			final String mobile = req.need("mobile");
			if (store.table("user").first(u -> mobile.equals(u.str("mobile"))) == null)
				throw new Refusal(ZhisheServer.ERROR, "该手机号未注册");
			return giveCode(server, mobile);
		});

		server.register("find/sub", req -> {
			final String mobile = req.need("mobile");
			checkCode(codes, mobile, req.need("code"));
			Row user = store.table("user").first(u -> mobile.equals(u.str("mobile")));
			if (user == null) throw new Refusal(ZhisheServer.ERROR, "该手机号未注册");
			user.put("passwd", hash(req.need("passwd")));
			return "";
		});

		server.register("user_avatar/upload", req -> {
			Row user = store.auth(req);
			ZhisheServer.Upload file = req.files.get("avatar_file");
			if (file == null) throw new Refusal(ZhisheServer.INCOMPLETE, "参数不完整！");
			user.put("avatar", server.keepFile(file));
			return user.str("avatar");
		});
	}

	/** Makes a code for the mobile, keeps it for the operator call and prints it on the log. */
	private static String giveCode(ZhisheServer server, String mobile) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		server.smsCodes.put(mobile, code);
		System.out.println("[zhishe-server] SMS code for " + mobile + ": " + code);
		return "";
	}

	private static void checkCode(Map<String, String> codes, String mobile, String code) {
		if (!code.equals(codes.get(mobile))) throw new Refusal(ZhisheServer.ERROR, "验证码错误");
		codes.remove(mobile);
	}

	private static Row newUser(Store store, String mobile, String passwd, String act) {
		Row user = new Row().with("mobile", mobile).with("passwd", passwd == null ? null : hash(passwd))
				.with("act", act).with("cert", "0").with("avatar", "").with("resume", "0")
				.with("token", UUID.randomUUID().toString().replace("-", ""))
				.with("easemob", mobile).with("easemob_name", Long.toHexString(RANDOM.nextLong()))
				.with("credit", 0).with("oauth", new ArrayList<String>());
		return store.table("user").insert(user);
	}

	private static Map<String, Object> userInfo(Row user) {
		Map<String, Object> info = new HashMap<String, Object>();
		for (String key : USER_INFO) info.put(key, user.get(key));
		return info;
	}

	static String hash(String passwd) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest(passwd.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}

/*
 * Stand-in for the Umeng social SDK's sign-in service (QQ, WeChat, Sina Weibo); no such service
 * can be reached here. doOauthVerify completes only for a platform whose identity a test or run
 * has set beforehand with setIdentity; otherwise the user is told it was cancelled. The result
 * comes back on the main looper, as the SDK's does after its own screen. SSO config is inert.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
	private static final Map<SHARE_MEDIA, String[]> sIdentities = new EnumMap<SHARE_MEDIA, String[]>(SHARE_MEDIA.class);
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Config mConfig = new Config();

	/** The account signed in on a platform: its token and user id; a null token signs it out. */
	public static synchronized void setIdentity(SHARE_MEDIA platform, String token, String userId) {
		if (token == null) sIdentities.remove(platform);
		else sIdentities.put(platform, new String[] { token, userId });
	}

	private static synchronized String[] identity(SHARE_MEDIA platform) {
		return sIdentities.get(platform);
	}

	/** Sina names its token and user id access_key and uid; the others access_token and openid. */
	private static Bundle values(SHARE_MEDIA platform, String[] identity) {
		Bundle b = new Bundle();
		b.putString(platform == SHARE_MEDIA.SINA ? "access_key" : "access_token", identity[0]);
		b.putString(platform == SHARE_MEDIA.SINA ? "uid" : "openid", identity[1]);
		return b;
	}

	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final UMAuthListener listener) {
		final String[] identity = identity(platform);
		listener.onStart(platform);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (identity == null) listener.onCancel(platform);
				else listener.onComplete(values(platform, identity), platform);
			}
		});
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, final UMDataListener listener) {
		final String[] identity = identity(platform);
		final Map<String, Object> info = new HashMap<String, Object>();
		if (identity != null) info.putAll(toMap(values(platform, identity)));
		listener.onStart();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (identity == null) listener.onComplete(-1, null);
				else listener.onComplete(200, info);
			}
		});
	}

	private static Map<String, Object> toMap(Bundle b) {
		Map<String, Object> m = new HashMap<String, Object>();
		for (String key : b.keySet()) m.put(key, b.get(key));
		return m;
	}

	public Config getConfig() {
		return mConfig;
	}

	/** The SDK's configuration; no SSO handler is ever registered with the stand-in. */
	public static class Config {
		public UMSsoHandler getSsoHandler(int requestCode) {
			return null;
		}
	}
}

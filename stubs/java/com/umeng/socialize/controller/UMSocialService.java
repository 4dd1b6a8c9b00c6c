/*
 * Stand-in for the Umeng social SDK's sign-in service (QQ, WeChat, Sina Weibo); no such service
 * can be reached here. doOauthVerify completes only for a platform whose identity a test or run
 * has set beforehand with setIdentity; otherwise the user is told it was cancelled. The result
 * comes back on the main looper, as the SDK's does after its own screen. SSO config is inert.
 * Share: openShare shows a plain list of the given platforms; picking one records the content set
 * with setShareContent and that platform (getShared() lists what was shared); nothing is sent.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.EnumMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {
	private static final Map<SHARE_MEDIA, String[]> sIdentities = new EnumMap<SHARE_MEDIA, String[]>(SHARE_MEDIA.class);
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Config mConfig = new Config();
	private static final List<Share> sShared = new ArrayList<Share>();
	private Share mContent = new Share(null, null, null, null, null);

	/** One share: the platform picked and the content it carried. */
	public static class Share {
		public final SHARE_MEDIA platform;
		public final String title, text, imageUrl, targetUrl;

		Share(SHARE_MEDIA platform, String title, String text, String imageUrl, String targetUrl) {
			this.platform = platform;
			this.title = title;
			this.text = text;
			this.imageUrl = imageUrl;
			this.targetUrl = targetUrl;
		}
	}

	/** Everything shared so far, oldest first (the live list: a test may clear it). */
	public static List<Share> getShared() {
		return sShared;
	}

	public void setShareContent(String title, String text, String imageUrl, String targetUrl) {
		mContent = new Share(null, title, text, imageUrl, targetUrl);
	}

	/** The share panel: one row per platform; a pick records the share. */
	public void openShare(Activity activity, final List<SHARE_MEDIA> platforms) {
		final Share content = mContent;
		String[] names = new String[platforms.size()];
		for (int i = 0; i < names.length; i++) names[i] = label(platforms.get(i));
		new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				synchronized (sShared) {
					sShared.add(new Share(platforms.get(which), content.title, content.text, content.imageUrl,
							content.targetUrl));
				}
			}
		}).show();
	}

	private static String label(SHARE_MEDIA platform) {
		switch (platform) {
		case WEIXIN: return "微信";
		case WEIXIN_CIRCLE: return "微信朋友圈";
		case SINA: return "新浪微博";
		case QZONE: return "QQ空间";
		case RENREN: return "人人网";
		default: return "QQ";
		}
	}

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

	/**
	 * The SDK signs in through the platform's app or a web page and can call onError; this stub
	 * opens nothing and never calls onError. It calls onStart at once, then onComplete or onCancel
	 * on a later main-looper turn, using the identity read at call time.
	 */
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

	/**
	 * The SDK's info map holds the user's profile from the platform; here it holds only the token
	 * and user id keys that values sets, with status -1 and null info when no identity is set.
	 */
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

/*
 * Static login state shared across the app: the user object, token and id getters that return null
 * when logged out, and the chat login, which needs a user to be set first.
 */
package com.velderel.zhishe.login;

import com.easemob.chat.EMChatManager;
import com.velderel.zhishe.login.model.UserInfo;

/**
 * 当前登录用户；mUserInfo 为 null 表示未登录
 */
public class LoginInfo {
	/** 保存登录信息的配置文件名 */
	public static String App_Setting = "App_Setting";

	/**
	 * Assigned directly, as the tests do; setting it back to null logs the user out.
	 */
	public static UserInfo mUserInfo = null;

	public static String getToken() {
		return mUserInfo == null ? null : mUserInfo.token;
	}

	public static String getUserID() {
		return mUserInfo == null ? null : mUserInfo.id;
	}

	/** 登录环信（用户名为手机号，密码为 easemob_name） */
	public static void loginHX() {
		if (mUserInfo == null)
			return;
		EMChatManager.getInstance().login(mUserInfo.easemob, mUserInfo.easemob_name);
	}
}

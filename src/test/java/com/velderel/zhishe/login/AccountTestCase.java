/*
 * Shared helpers for the account tests: screens are started from intents, fields are typed, and
 * every click waits for its request, so assertions can follow at once. Preferences, server rows
 * and direct server calls give three views of an outcome. An @After hook clears every platform
 * identity so one test's third-party sign-in can't leak into the next.
 */
package com.velderel.zhishe.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.velderel.login.R;
import com.velderel.server.Store.Row;
import com.velderel.zhishe.ServerTestCase;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


/** Helpers for the account screens' tests. */
public abstract class AccountTestCase extends ServerTestCase {
	/**
	 * Actions the manifest maps to the login and password screens; start checks that mapping.
	 */
	protected static final String LOGIN = "com.velderel.zhishe.login.LoginZhisheActivity";
	protected static final String FORGET = "com.velderel.zhishe.login.ForgetPwdZhisheActivity";

	@After
	public void signOutOfPlatforms() {
		// Null token and openid for every platform.
		for (SHARE_MEDIA p : SHARE_MEDIA.values()) UMSocialService.setIdentity(p, null, null);
	}

	/** Starts the screen by the intent its caller sends, checking the manifest resolves an action to it. */
	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// Intents without an action, like the bind screen's, are started with no manifest check.
		if (intent.getAction() != null) {
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			assertEquals(screen.getName(), info.activityInfo.name);
		}
		// setup runs the screen up to resumed, so its start-up code has run when it returns.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static LoginZhisheActivity startLogin() {
		return start(LoginZhisheActivity.class, new Intent(LOGIN));
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Waits on waitForHttp before returning, so callers can assert right after a click.
		waitForHttp();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(LoginInfo.App_Setting, Context.MODE_PRIVATE);
	}

	protected Row user(String mobile) {
		// First row with this mobile, or null when none, which the wrong-code test relies on.
		return server.store.table("user").first(u -> mobile.equals(u.str("mobile")));
	}

	/** Asks for an SMS code on the screen and types the one the server made. */
	protected void getCode(Activity a, String mobile) {
		type(a, R.id.edt_user_name, mobile);
		click(a, R.id.tv_obtain_auth_code);
		// The code is read back from the server, so this must follow the click that asked for it.
		type(a, R.id.edt_auth_code, server.smsCode(mobile));
	}

	protected String loginCode(String mobile, String passwd) {
		// Logs in through the server directly, bypassing the screens, and returns only the result
		// code.
		return call("login", "mobile", mobile, "passwd", passwd).get("code").getAsString();
	}
}

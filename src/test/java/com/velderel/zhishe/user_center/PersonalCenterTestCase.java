/*
 * Helpers for the tests of settings and the personal-center screens, each built on ServerTestCase.
 * start builds a screen from the intent its caller would send and, when that intent has an action,
 * first checks through the package manager that the manifest maps it to the expected class. Unlike
 * SupplyTestCase.open, start does not wait for HTTP; click does, after each tap.
 */
package com.velderel.zhishe.user_center;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velderel.zhishe.ServerTestCase;
import com.velderel.zhishe.activity.user_center.ActivitySettings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Helpers for the tests of settings and the personal center's screens. */
public abstract class PersonalCenterTestCase extends ServerTestCase {
	/**
	 * This action string is the settings class's full name, so startSettings reaches settings only
	 * through the manifest's filter for it.
	 */
	protected static final String SETTINGS = "com.velderel.zhishe.activity.user_center.ActivitySettings";

	/** Starts the screen by the intent its caller sends, checking the manifest resolves an action to it. */
	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// Explicit intents without an action skip the check. resolveActivity answers null when
		// nothing matches, and info.activityInfo then throws NullPointerException.
		if (intent.getAction() != null) {
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			assertEquals(screen.getName(), info.activityInfo.name);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Settings as the 我的 tab's tr_settings opens it. */
	protected static ActivitySettings startSettings() {
		return start(ActivitySettings.class, new Intent(SETTINGS));
	}

	/**
	 * The cast is to TextView, so this covers EditText fields as well as plain text views.
	 */
	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		waitForHttp();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static PopupWindow latestPopup() {
		// Answers null when no popup has been shown in the test so far, as PersonalCenterRulesTest
		// asserts.
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}

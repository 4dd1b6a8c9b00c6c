/*
 * Robolectric walk-through that seeds data and resets the login state and settings. It then starts
 * the app and follows it from the start screen, through the last page of the guide, into the main
 * screen. It prints each screen's texts and, at the end, whether two back presses finish the main
 * screen.
 */
package com.velderel.zhishe;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.MyUrlUtils;
import com.common.util.PreferenceUtil;
import com.common.view.WelcomeActivity;
import com.velderel.zhishe.activity.MainActivity;
import com.velderel.zhishe.activity.StartActivity;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.main.MainTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README "Run"): the replacement server on a free loopback port (started by the base
 * class), two postings seeded through its own calls, then the app from StartActivity under Robolectric:
 * the first-run guide, the main screen and its four tabs, printing what each shows. Its name does not end
 * in Test, so plain `mvn test` leaves it out: `mvn -q test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false`.
 */
public class AppRun extends MainTestCase {

	@Test
	public void run() {
		post("餐厅服务员");
		post("超市收银员", "recruit_money", "6000", "recruit_settlement", "1");
		LoginInfo.mUserInfo = null; // the poster logged in for seeding; the phone below never did
		// Empties the settings file and binds PreferenceUtil to it again, so the app starts with
		// no saved login.
		RuntimeEnvironment.getApplication().getSharedPreferences(LoginInfo.App_Setting, 0).edit().clear().commit();
		PreferenceUtil.init(RuntimeEnvironment.getApplication(), LoginInfo.App_Setting);
		System.setProperty("zhishe.host", "http://127.0.0.1");
		System.setProperty("zhishe.port", String.valueOf(server.getPort()));
		// The properties point at the loopback server. mHost is cleared so that the address
		// printed after StartActivity is set up is the one in effect then, not the one the base
		// class set.
		MyUrlUtils.mHost = null;

		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		System.out.println("== 启动页: server " + MyUrlUtils.mHost + ":" + MyUrlUtils.mPort);
		// Built from the intent StartActivity started, so it gets whatever extras that intent
		// carries.
		WelcomeActivity guide = Robolectric.buildActivity(WelcomeActivity.class, shadowOf(start).getNextStartedActivity())
				.setup().get();
		ViewPager pages = (ViewPager) guide.findViewById(com.common.R.id.vp_welcome);
		// The login button is on the last page, and its parent is printed as that page.
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		View login = guide.findViewById(com.common.R.id.btn_login);
		show("引导页 (" + pages.getAdapter().getCount() + " 页), 最后一页", (View) login.getParent());
		login.performClick();

		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
		// Lets the main screen's first requests return before any tab is printed.
		waitForHttp();
		for (int i = 0; i < 4; i++) {
			tab(main, i);
			show("主界面 [" + tabs(main).getCurrentTabTag() + "]", main.findViewById(com.common.R.id.realtabcontent));
		}
		main.onBackPressed();
		main.onBackPressed();
		// Prints 退出 when the activity is finishing, otherwise 留下.
		System.out.println("== 返回两次: " + (main.isFinishing() ? "退出" : "留下"));
	}

	/** Prints the texts (and pictures) a screen shows, list rows in brackets. */
	private static void show(String screen, View root) {
		List<String> out = new ArrayList<String>();
		texts(root, out);
		System.out.println("== " + screen + ":\n   " + String.join(" | ", out));
	}

	private static void texts(View v, List<String> out) {
		// An invisible view is skipped together with everything beneath it.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ImageView && v.getTag() instanceof String) out.add("<" + v.getTag() + ">");
		// Rows come from the adapter, each built fresh with no convert view, so rows off screen
		// are printed too; a row with texts A and B prints as [A B]. An AdapterView's own children
		// are not walked, which keeps rows from printing twice.
		if (v instanceof AdapterView) {
			Adapter rows = ((AdapterView<?>) v).getAdapter();
			for (int i = 0; rows != null && i < rows.getCount(); i++) {
				List<String> row = new ArrayList<String>();
				texts(rows.getView(i, null, (ViewGroup) v), row);
				out.add("[" + String.join(" ", row) + "]");
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
		}
	}
}

/*
 * Checks the launch path: StartActivity reads the server host and port from system properties into
 * MyUrlUtils. On the first run it starts the welcome guide; on later runs it starts the main
 * screen after a two-second delay. The first-run flag lives in the App_Setting preferences and the
 * first launch clears it, so the two runs in one test must come in this order. The delay is driven
 * by idling the main looper for set spans, which shows that it stops when the splash is left and
 * starts over when it returns.
 */
package com.velderel.zhishe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.common.util.MyUrlUtils;
import com.common.view.WelcomeActivity;
import com.velderel.zhishe.activity.MainActivity;
import com.velderel.zhishe.activity.StartActivity;
import com.velderel.zhishe.login.LoginInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Job 1: the launcher takes the server from the settings, shows the guide once, then the main screen. */
public class LaunchTest extends MainTestCase {

	@After
	public void clearSettings() {
		// The properties are global to the JVM, so they are cleared for the tests that follow.
		System.clearProperty("zhishe.host");
		System.clearProperty("zhishe.port");
	}

	@Test
	public void firstRunShowsTheGuideLaterRunsTheMainScreenAfterTheDelay() {
		System.setProperty("zhishe.host", "http://127.0.0.1");
		System.setProperty("zhishe.port", String.valueOf(server.getPort()));
		// Emptied so the asserts below prove StartActivity set them from the properties.
		MyUrlUtils.mHost = null;
		MyUrlUtils.mPort = 0;

		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertEquals("http://127.0.0.1", MyUrlUtils.mHost);
		assertEquals(server.getPort(), MyUrlUtils.mPort);
		Intent guide = shadowOf(start).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), guide.getComponent().getClassName());
		// The guide is told which class to open when it is done.
		assertEquals(MainActivity.class, guide.getSerializableExtra("main_class"));
		assertTrue(start.isFinishing());
		// Read with default true, so false proves the launch stored the flag.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences(LoginInfo.App_Setting, 0)
				.getBoolean(StartActivity.Setting_Is_First, true));

		// the guide: three pages, the last one's buttons open the main screen
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, guide).setup().get();
		ViewPager pages = (ViewPager) welcome.findViewById(com.common.R.id.vp_welcome);
		assertEquals(3, pages.getAdapter().getCount());
		// Index 2 is the last of the three pages.
		pages.setCurrentItem(2);
		idle();
		// The third indicator now shows the current-page drawable.
		assertEquals(com.common.R.drawable.ic_page_now,
				shadowOf(((android.widget.ImageView) welcome.findViewById(com.common.R.id.page2)).getDrawable())
						.getCreatedFromResId());
		welcome.findViewById(com.common.R.id.btn_login).performClick();
		Intent main = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		MainActivity shown = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		// Lets the main screen's start-up requests finish before its tab is checked.
		waitForHttp();
		assertEquals("首页", tabs(shown).getCurrentTabTag());

		// a later run: no guide, the main screen after 2 s
		start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// 1900 ms falls short of the delay and 200 ms more passes it, bracketing the 2 s start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(start).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	@Test
	public void leavingTheSplashWithinTheDelayOpensNothingUntilItIsBack() {
		// Marks the guide as seen, so the splash goes straight to the delayed main screen.
		RuntimeEnvironment.getApplication().getSharedPreferences(LoginInfo.App_Setting, 0).edit()
				.putBoolean(StartActivity.Setting_Is_First, false).commit();
		ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// Back is pressed at 1000 ms, then the screen is destroyed; 3000 ms more is well past the
		// delay, and nothing starts.
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());

		// home, and back to the app: the full delay again
		splash = Robolectric.buildActivity(StartActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// Stopped but not destroyed, as when going home.
		splash.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
		// The 1900 and 200 ms steps show the delay is counted again from the restart, not from the
		// first start.
		splash.restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
	}
}

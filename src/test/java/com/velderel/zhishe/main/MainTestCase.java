/*
 * Test base for the main screen. main() builds MainActivity through Robolectric and waits for its
 * start-up requests, and tab() and resume() drive it as a user does. tap() clicks a view, runs the
 * main looper and takes the intent that click started, so assertOpens and assertRefuses each see
 * one click's outcome. The two shadow classes registered in @Config apply to every subclass.
 */
package com.velderel.zhishe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.TabHost;

import com.velderel.zhishe.activity.MainActivity;
import com.velderel.zhishe.browse.BrowseTestCase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.ShadowToast;

/** Opens the main screen, switches tabs, taps entries and reads the screens they start. */
@Config(shadows = { MainTestCase.RealTabHost.class, MainTestCase.RealTabSpec.class })
public abstract class MainTestCase extends BrowseTestCase {
	/**
	 * Robolectric's own TabHost shadow puts the tab indicators on the host instead of its TabWidget, where
	 * MyTabActivity looks for them; these two let Android's TabHost and TabSpec run as on a device.
	 */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	// Has no members, so TabSpec's own Android code runs in place of Robolectric's default shadow.
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	// Set only by main(); resume() uses it, so resume() must come after main() or it throws
	// NullPointerException.
	protected ActivityController<MainActivity> controller;

	/** The main screen as StartActivity starts it, on its first tab, its requests answered. */
	protected MainActivity main() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		waitForHttp();
		return controller.get();
	}

	/** Taps the tab indicator at this index, as the user does. */
	public static void tab(Activity main, int index) {
		// The index follows the tab widget's child order: 0 home, 1 hot, 2 publish, 3 personal, as
		// TabsTest's titles show.
		tabs(main).getTabWidget().getChildAt(index).performClick();
		waitForHttp();
	}

	protected static FragmentTabHost tabs(Activity main) {
		return (FragmentTabHost) main.findViewById(com.common.R.id.tabhost);
	}

	/** The main screen leaves and comes back (the tab's onResume runs again after a login change). */
	protected void resume() {
		controller.pause().resume();
		waitForHttp();
	}

	/** Taps the view and answers the intent it started. */
	protected static Intent tap(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
		// Returns null when the click started nothing, which assertRefuses relies on; each call
		// consumes the intent it returns.
		return shadowOf(a).getNextStartedActivity();
	}

	/** Taps the view and checks that it starts this screen (an action through the manifest) with these extras. */
	protected static void assertOpens(Activity a, int id, Class<?> screen, Object... extras) {
		Intent intent = tap(a, id);
		// An intent with only an action has no component, so its target is resolved against the
		// manifest instead.
		String target = intent.getComponent() != null ? intent.getComponent().getClassName()
				: RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		assertEquals(screen.getName(), target);
		// Extras come as name/value pairs, e.g. ("titleName", value) checks one extra, so the
		// count must be even.
		for (int i = 0; i < extras.length; i += 2) assertEquals(extras[i + 1], intent.getExtras().get((String) extras[i]));
	}

	/** Taps the view and checks that it refuses with this toast and starts nothing. */
	protected static void assertRefuses(Activity a, int id, String toast) {
		// Cleared first so the toast read afterwards can only come from this tap.
		ShadowToast.reset();
		assertNull(tap(a, id));
		assertEquals(toast, toast());
	}
}

package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.common.view.SplashActivity;
import com.common.view.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first-run guide: three pages, whose last one starts the class it was given. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeGuideTest {

	@Test
	public void lastPageStartsTheGivenClass() {
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.common.view.WelcomeActivity")
				.putExtra("main_class", SplashActivity.class);
		WelcomeActivity guide = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_welcome);
		assertEquals(3, pager.getAdapter().getCount());

		pager.setCurrentItem(2);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ImageView dot = (ImageView) guide.findViewById(R.id.page2);
		assertEquals(R.drawable.ic_page_now, shadowOf(dot.getDrawable()).getCreatedFromResId());

		guide.findViewById(R.id.btn_regist).performClick();
		Intent started = shadowOf(guide).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}
}

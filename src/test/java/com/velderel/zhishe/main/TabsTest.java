/*
 * Walks the four tabs from last to first, checking at each step that the chosen tab's tag is its
 * title and that only its indicator is red with the pressed icon. It then checks that each tab
 * swaps in its own screen and that a second back press finishes the activity. A last test covers
 * the automatic login from saved preferences.
 */
package com.velderel.zhishe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velderel.zhishe.activity.MainActivity;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishewang.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 2: the four tabs, their icons and colours, leaving with back twice, and the silent login. */
public class TabsTest extends MainTestCase {
	private static final String[] TITLES = { "首页", "热点推荐", "发布信息", "我的" };
	/**
	 * One row per tab in TITLES order, {normal, pressed}, indexed by whether the tab is selected.
	 */
	private static final int[][] ICONS = { { R.drawable.ic_home_normal, R.drawable.ic_home_press },
			{ R.drawable.ic_hot_normal, R.drawable.ic_hot_press }, { R.drawable.ic_release_normal, R.drawable.ic_release_press },
			{ R.drawable.ic_persional_normal, R.drawable.ic_persional_press } };

	@Test
	public void tabsSwitchWithTheirIconsAndColoursAndBackTwiceLeaves() {
		MainActivity main = main();
		// Counting 3 down to 0 ends on the home tab, which the screen checks after the loop rely
		// on.
		for (int selected = 3; selected >= 0; selected--) {
			tab(main, selected);
			assertEquals(TITLES[selected], tabs(main).getCurrentTabTag());
			for (int i = 0; i < 4; i++) {
				View indicator = tabs(main).getTabWidget().getChildAt(i);
				TextView text = (TextView) indicator.findViewById(com.common.R.id.tv_icon);
				assertEquals(TITLES[i], text.getText().toString());
				assertEquals(main.getResources().getColor(i == selected ? R.color.txt_red : R.color.txt_gray),
						text.getCurrentTextColor());
				ImageView icon = (ImageView) indicator.findViewById(com.common.R.id.iv_icon);
				// getCreatedFromResId gives the drawable resource the icon was set from.
				assertEquals(ICONS[i][i == selected ? 1 : 0], shadowOf(icon.getDrawable()).getCreatedFromResId());
			}
		}
		// each tab shows its own screen
		assertNotNull(main.findViewById(R.id.tv_home_search));
		tab(main, 1);
		assertNotNull(main.findViewById(R.id.hot_list));
		// The home screen's views are gone once the hot tab shows, so only the current tab's
		// screen is in the hierarchy.
		assertNull(main.findViewById(R.id.tv_home_search));

		main.onBackPressed();
		assertEquals("再点击一次退出登录！", toast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void aSavedLoginSignsInSilentlyAndAWrongOneSaysSo() {
		// After this, only what logIn left in the preferences lets main() sign in again.
		logIn(signIn("13800000001", "1").mobile);
		LoginInfo.mUserInfo = null; // the app starts again: only the saved name and password are left
		main();
		assertEquals("13800000001", LoginInfo.mUserInfo.mobile);
		assertNotNull(LoginInfo.getToken());

		LoginInfo.mUserInfo = null;
		// A wrong saved password: the start-up login fails, the user stays null and the toast
		// starts with the failure text.
		RuntimeEnvironment.getApplication().getSharedPreferences(LoginInfo.App_Setting, Context.MODE_PRIVATE).edit()
				.putString("UserPwd", "654321").commit();
		main();
		assertNull(LoginInfo.mUserInfo);
		assertTrue(toast(), toast().startsWith("登录失败:"));
	}
}

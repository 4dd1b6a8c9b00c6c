/*
 * Exercises the home and hot tabs of the main screen against the test server. Adverts come from
 * ad/list, postings made with post appear in the hot list, and each entry is checked by the screen
 * it starts and the extras it passes. Switching tabs rebuilds a tab's view and fetches its data
 * again. The tests use that to see new postings and changed server answers. The last test builds
 * the banner widget by hand to check init on repeated, empty and linkless input.
 */
package com.velderel.zhishe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.common.db.AdInfo;
import com.common.view.AdActivity2;
import com.common.view.TitleViewPager;
import com.fjl.widget.AutoScrollViewPager;
import com.velderel.server.ZhisheServer;
import com.velderel.zhishe.activity.ActivityHomeSearch;
import com.velderel.zhishe.activity.ActivityRecruitmentDetails;
import com.velderel.zhishe.activity.AdActivity;
import com.velderel.zhishe.activity.MainActivity;
import com.velderel.zhishe.activity.home.ActivityModuleClassificationList;
import com.velderel.zhishe.activity.home.ActivityQuanZhiList;
import com.velderel.zhishe.activity.home.ActivitySocialSecurityManagement;
import com.velderel.zhishe.activity.home.ActivitySwfugw;
import com.velderel.zhishe.activity.home.MakeMoneyActivity;
import com.velderel.zhishe.activity.home.SocialSecurityHomeActivity;
import com.velderel.zhishe.activity.home.WriteSocialSecurityActivity;
import com.velderel.zhishewang.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/** Jobs 8 to 13 as the home and hot tabs start them: adverts, entries with their titles, the hot list. */
public class HomeAndHotTest extends MainTestCase {

	@Test
	public void homeEntriesOpenTheirScreensWithTheTitlesTheyCompare() {
		// Signs in with member type 1 and fixes the location, so the nearby entries can pass these
		// coordinates along.
		signIn("13800000002", "1");
		locate(39.98, 116.31, null);
		MainActivity main = main();

		// the advert carousel: the home adverts' pictures, one dot each; a tap opens the advert
		ViewPager pager = (ViewPager) main.findViewById(R.id.vp_home);
		// Three dots, one for each home advert loaded.
		assertEquals(3, ((LinearLayout) main.findViewById(R.id.lin_imgs)).getChildCount());
		// Each page view carries its picture URL as its tag.
		assertEquals(server.url("/static/ad1.png"), pager.getChildAt(0).getTag());
		// The page view's own click starts AdActivity2, while assertOpens on the pager expects
		// AdActivity with the current advert's url.
		pager.getChildAt(0).performClick();
		assertEquals(AdActivity2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertOpens(main, R.id.vp_home, AdActivity.class, "url", server.url("/ad/1"));
		// Moving on one page changes the url passed from /ad/1 to /ad/2.
		pager.setCurrentItem(pager.getCurrentItem() + 1); // swiped on to the second advert
		assertOpens(main, R.id.vp_home, AdActivity.class, "url", server.url("/ad/2"));

		String lat = "39.98", lng = "116.31";
		// Each row holds a view id, the screen its tap must start, then name and value pairs of
		// expected extras; rows with no pairs check only the screen.
		Object[][] entries = { { R.id.tv_home_search, ActivityHomeSearch.class },
				{ R.id.lin_quanzhi, ActivityQuanZhiList.class, "title", "全职信息" },
				{ R.id.lin_part_time, ActivityQuanZhiList.class, "title", "兼职信息" },
				{ R.id.tv_swfugw, ActivitySwfugw.class, "title", "商务服务岗位" },
				{ R.id.tv_schygw, ActivitySwfugw.class, "title", "生产行业岗位" },
				{ R.id.tv_near_quanzhi, ActivityModuleClassificationList.class, "title", "附近全职", "latitude", lat, "longitude", lng },
				{ R.id.tv_near_jianzhi, ActivityModuleClassificationList.class, "title", "附近兼职", "latitude", lat, "longitude", lng },
				{ R.id.tv_near_qiujianzhi, ActivityModuleClassificationList.class, "title", "附近求兼职", "latitude", lat, "longitude", lng },
				{ R.id.tv_near_qiuquanzhi, ActivityModuleClassificationList.class, "title", "附近求全职", "latitude", lat, "longitude", lng },
				{ R.id.tv_hot_quanzhi, ActivityModuleClassificationList.class, "title", "热门全职" },
				{ R.id.tv_hot_jianzhi, ActivityModuleClassificationList.class, "title", "热门兼职" },
				{ R.id.tv_students_jianzhi, ActivityModuleClassificationList.class, "title", "学生兼职" },
				{ R.id.tv_daily, ActivityModuleClassificationList.class, "title", "日结专区" },
				{ R.id.lin_qiuzhijianli, ActivityModuleClassificationList.class, "title", "求职简历" },
				{ R.id.tv_swfwjl, ActivityModuleClassificationList.class, "title", "商务服务简历" },
				{ R.id.tv_schyjl, ActivityModuleClassificationList.class, "title", "生产行业简历" },
				{ R.id.lin_daijiaoshebao, SocialSecurityHomeActivity.class },
				{ R.id.tv_jiaoshebao, WriteSocialSecurityActivity.class, "title", "缴社保" },
				{ R.id.tv_jiaogongjijin, WriteSocialSecurityActivity.class, "title", "缴公积金" },
				{ R.id.tv_social_security_management, ActivitySocialSecurityManagement.class },
				{ R.id.tv_ptp, MakeMoneyActivity.class } };
		// copyOfRange from index 2 drops the id and class, so the tv_home_search row passes an
		// empty array.
		for (Object[] e : entries)
			assertOpens(main, (Integer) e[0], (Class<?>) e[1], Arrays.copyOfRange(e, 2, e.length));
	}

	@Test
	public void hotTabShowsItsAdvertAndTheNewestPostingsWhichOpenTheJob() {
		// Posted first, so it is listed second: the hot list shows the newest first.
		String older = post("餐厅服务员");
		// Only this posting sets pay and settlement, giving 6000日结; the other row shows 5000月结.
		String newer = post("超市收银员", "recruit_money", "6000", "recruit_settlement", "1");
		MainActivity main = main();
		// Tab index 1 is the hot tab.
		tab(main, 1);

		// The hot banner shows the fourth advert's picture.
		assertEquals(server.url("/static/ad4.png"), main.findViewById(R.id.iv_hot_ad).getTag());
		assertOpens(main, R.id.iv_hot_ad, AdActivity.class, "url", server.url("/ad/4"));

		ListView list = (ListView) main.findViewById(R.id.hot_list);
		assertEquals(Arrays.asList("超市收银员", "餐厅服务员"), column(list, R.id.tv_recruit_name));
		assertEquals(Arrays.asList("6000日结", "5000月结"), column(list, R.id.tv_money));
		assertEquals(Arrays.asList("公司13900000001", "公司13900000001"), column(list, R.id.tv_company_name));
		assertEquals("1", column(list, R.id.tv_cert_status).get(0));
		// Today's date in yyyy-MM-dd, since the posting was just made.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), column(list, R.id.tv_recruit_time).get(0));
		// Row 1 is the older posting, so its id must be the one passed.
		tapRow(list, 1);
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityRecruitmentDetails.class.getName(), details.getComponent().getClassName());
		assertEquals(older, details.getStringExtra("recruitmentId"));
		tapRow(list, 0);
		assertEquals(newer, shadowOf(main).getNextStartedActivity().getStringExtra("recruitmentId"));

		assertOpens(main, R.id.hot_tr_one, ActivityModuleClassificationList.class, "title", "热门全职");
		assertOpens(main, R.id.hot_tr_two, ActivityModuleClassificationList.class, "title", "热门兼职");

		tab(main, 0);
		// The new posting appears only once the hot tab is rebuilt.
		post("快递分拣员");
		tab(main, 1); // the hot tab's view is made again and lists the new posting too
		assertEquals(Arrays.asList("快递分拣员", "超市收银员", "餐厅服务员"),
				column((ListView) main.findViewById(R.id.hot_list), R.id.tv_recruit_name));
	}

	@Test
	public void advertsThatFailOrComeEmptyLeaveTheBannersEmptyAndTheirTapsOpenNothing() {
		post("餐厅服务员");
		// From now on every ad/list request is refused, for both banners.
		server.register("ad/list", req -> {
			throw new ZhisheServer.Refusal(ZhisheServer.ERROR, "暂无广告");
		});
		MainActivity main = main();
		// With no adverts, tapping the banner starts nothing.
		assertNull(tap(main, R.id.vp_home));
		tab(main, 1);
		assertNull(tap(main, R.id.iv_hot_ad));

		// An empty list now, instead of a refusal.
		server.register("ad/list", req -> new ArrayList<Object>());
		tab(main, 0); // the home tab's view is made again and asks for its adverts
		assertEquals(0, ((LinearLayout) main.findViewById(R.id.lin_imgs)).getChildCount());
		assertNull(tap(main, R.id.vp_home));
		tab(main, 1);
		// The hot list still loads; only its advert is missing.
		assertEquals(Arrays.asList("餐厅服务员"), column((ListView) main.findViewById(R.id.hot_list), R.id.tv_recruit_name));
		assertNull(tap(main, R.id.iv_hot_ad));
	}

	@Test
	public void bannerShowsEachInitsImagesOnceNoPageWithoutImagesAndAnImageWithoutALinkOpensNothing() {
		// A bare activity hosts the banner so it can be checked outside the main screen.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout frame = new FrameLayout(a);
		AutoScrollViewPager pager = new AutoScrollViewPager(a);
		LinearLayout dots = new LinearLayout(a);
		frame.addView(pager);
		frame.addView(dots);
		a.setContentView(frame);
		TitleViewPager banner = new TitleViewPager(a, pager, dots, true);
		// Comma-separated picture URLs with no links.
		banner.init(server.url("/static/ad1.png") + "," + server.url("/static/ad2.png"));
		banner.init(server.url("/static/ad1.png") + "," + server.url("/static/ad2.png"));
		idle();
		// Two dots after the same init twice shows the second call didn't add pages.
		assertEquals(2, dots.getChildCount());
		pager.getChildAt(0).performClick();
		// An image with no link starts nothing.
		assertNull(shadowOf(a).getNextStartedActivity());

		// An empty AdInfo list removes every page and dot.
		banner.init(new ArrayList<AdInfo>());
		idle();
		assertEquals(0, dots.getChildCount());
		assertEquals(0, pager.getChildCount());
	}
}

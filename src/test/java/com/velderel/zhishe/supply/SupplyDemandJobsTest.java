/*
 * End-to-end Robolectric tests of publishing, browsing, viewing, collecting and deleting supply
 * and demand posts against an in-process server whose store and request log the tests read back.
 * Each test signs users in and seeds posts with direct calls, then drives screens through
 * base-class helpers and checks toasts, started intents and stored rows. Pull-to-refresh lists put
 * a header at click position 0, so clicking position n+1 opens adapter row n; the plain collection
 * lists have no header and click positions match rows. Lists show newest first, which fixes which
 * row each assertion expects.
 */
package com.velderel.zhishe.supply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.server.Store.Row;
import com.velderel.zhishe.activity.ActivityEnterpriseSupplyAndDemand;
import com.velderel.zhishe.activity.ActivityHomeNeedxq;
import com.velderel.zhishe.activity.ActivityHomeSupplyxq;
import com.velderel.zhishe.activity.MainActivity;
import com.velderel.zhishe.activity.ProvisionActivity;
import com.velderel.zhishe.activity.user_center.ActivityCompanyCollectList;
import com.velderel.zhishe.activity.user_center.ActivityNeedCollect;
import com.velderel.zhishe.activity.user_center.personal.ActivityMyNeedList;
import com.velderel.zhishe.activity.user_center.personal.ActivityMySupplyList;
import com.velderel.zhishe.activity.user_center.personal.ActivityNeedSupply;
import com.velderel.zhishe.login.model.UserInfo;
import com.velderel.zhishewang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

/** Jobs 31–36: publish, browse, view/call/collect, my posts, collected posts. */
public class SupplyDemandJobsTest extends SupplyTestCase {

	@Test
	public void publishSupply() {
		UserInfo me = signIn("13800000001", "2");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Opens the publish form from the main screen's tab 2 through its button, which also
		// checks the navigation route.
		ProvisionActivity a = fromMain(main, 2, R.id.tv_release_supply, ProvisionActivity.class);
		type(a, R.id.pro_name, "保洁员");
		type(a, R.id.pro_people, "8");
		type(a, R.id.pro_number, "180");
		pick(a, R.id.ib_youxiaoNumber, 0); // the list starts after the dropped "不限"
		pick(a, R.id.pro_type, 2);
		pick(a, R.id.pro_workNature, 1);
		pick(a, R.id.choose_age, 1);
		pick(a, R.id.pro_workSuffer, 1);
		pick(a, R.id.tv_choose_province, 1);
		pick(a, R.id.tv_choose_city, 0);
		pick(a, R.id.tv_choose_area, 2);
		type(a, R.id.pro_linkman, "王五");
		type(a, R.id.pro_phone, "13900000009");
		// Checks that each picked position lands on the expected label before submitting, so a
		// shifted list fails here rather than in the stored codes.
		assertEquals("日结 兼职 短期 20-29岁 1-2年 上海 上海市 浦东新区", texts(a, R.id.ib_youxiaoNumber, R.id.pro_type,
				R.id.pro_workNature, R.id.choose_age, R.id.pro_workSuffer, R.id.tv_choose_province, R.id.tv_choose_city, R.id.tv_choose_area));
		click(a, R.id.tv_issue_supply);
		assertEquals("发布成功。", toast());
		assertTrue(a.isFinishing());
		Row s = server.store.table("supply").first(r -> true);
		// Fields are joined with single spaces; the double space before 王五 is the empty
		// supply_situation, a field this form never fills.
		assertEquals(me.id + " 保洁员 8 180 2 1 3 2 1 2 21 213  王五 13900000009", fields(s, "uid", "supply_name", "supply_number",
				"supply_money", "supply_age", "supply_settlement", "supply_type", "supply_property", "supply_experience", "region_a",
				"region_b", "region_c", "supply_situation", "supply_contacts", "supply_phone"));
		ActivityMySupplyList mine = fromMain(main, 3, R.id.tr_supply, ActivityMySupplyList.class);
		assertEquals("保洁员 8", texts(row(list(mine), 0), R.id.tv_mysuppy_name, R.id.tv_mysuppy_number));
		// Position 1 is the only data row, since position 0 is the refresh header.
		list(mine).performItemClick(null, 1, 1);
		assertEquals("保洁员", texts(open(ActivityHomeSupplyxq.class, shadowOf(mine).getNextStartedActivity()), R.id.tv_supply_name));
	}

	@Test
	public void publishDemand() {
		UserInfo me = signIn("13800000001", "2");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ActivityNeedSupply a = fromMain(main, 2, R.id.tv_need_supply, ActivityNeedSupply.class);
		type(a, R.id.et_need_name, "搬运工");
		type(a, R.id.et_need_people_num, "6");
		type(a, R.id.et_gril, "2");
		type(a, R.id.et_youxiao_num, "300");
		pick(a, R.id.tv_choose_settlement_type, 1);
		pick(a, R.id.tv_choose_province, 0);
		pick(a, R.id.tv_choose_city, 0);
		pick(a, R.id.tv_choose_area, 3);
		pick(a, R.id.tv_choose_age, 2);
		// Months are zero-based: 4 gives 5月 and 11 gives 12月, as the next assertion shows.
		setDate(a, R.id.tv_start_date, 2016, 4, 3);
		setDate(a, R.id.tv_closed_date, 2016, 11, 31);
		pick(a, R.id.tv_choose_job_property, 2);
		pick(a, R.id.tv_choose_need_type, 0);
		pick(a, R.id.tv_choose_job_expe, 0);
		type(a, R.id.et_person_require, "能吃苦");
		type(a, R.id.et_contact_name, "赵六");
		type(a, R.id.et_contact_mobile, "13900000008");
		assertEquals("周结 北京 北京市 海淀区 30-39岁 2016年5月3日 2016年12月31日 临时 全职 无经验", texts(a, R.id.tv_choose_settlement_type,
				R.id.tv_choose_province, R.id.tv_choose_city, R.id.tv_choose_area, R.id.tv_choose_age, R.id.tv_start_date,
				R.id.tv_closed_date, R.id.tv_choose_job_property, R.id.tv_choose_need_type, R.id.tv_choose_job_expe));
		click(a, R.id.tv_release_info);
		assertEquals("发布成功", toast());
		assertTrue(a.isFinishing());
		Row d = server.store.table("demand").first(r -> true);
		// The double space after 6 is the empty male field: only the female count (et_gril) was
		// typed.
		assertEquals(me.id + " 搬运工 6  2 300 2 1 11 114 3 2016年5月3日 2016年12月31日 3 1 0 能吃苦 赵六 13900000008", fields(d, "uid",
				"demand_name", "demand_number", "male", "female", "demand_money", "demand_settlement", "region_a", "region_b",
				"region_c", "demand_age", "begin_date", "end_date", "demand_property", "demand_type", "demand_experience",
				"demand_situation", "demand_contacts", "demand_phone"));
		ActivityMyNeedList mine = fromMain(main, 3, R.id.tr_need, ActivityMyNeedList.class);
		assertEquals("搬运工 6", texts(row(list(mine), 0), R.id.tv_myneed_name, R.id.tv_myneed_number));
		list(mine).performItemClick(null, 1, 1);
		assertEquals("搬运工", texts(open(ActivityHomeNeedxq.class, shadowOf(mine).getNextStartedActivity()), R.id.need_name));
	}

	@Test
	public void browseSupplyAndDemand() throws Exception {
		UserInfo poster = signIn("13800000001", "1");
		// Eleven supplies is one more than a page, so the first load shows 10 and a pull-up shows
		// the eleventh.
		for (int i = 1; i <= 11; i++) postSupply(poster, "供应" + i);
		String demand = postDemand(poster, "需求1");
		signInCertified("13800000002");
		String action = "com.velderel.zhishe.activity.ActivityEnterpriseSupplyAndDemand";
		// Checks that the manifest maps the action string to this screen, since the screen is
		// opened by action, not by class.
		assertEquals(ActivityEnterpriseSupplyAndDemand.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(new Intent(action), 0).activityInfo.name);
		// Each entry is a title extra, the endpoint it must hit, and the rows expected on the
		// first page: 10 of the 11 supplies, the one demand, and 10 mixed rows.
		String[][] titles = { { "人力资源供应", "home_hr_supply/list", "10" }, { "推荐供应", "home_hr_supply/list", "10" },
				{ "人力资源需求", "home_hr_demand/list", "1" }, { "推荐需求", "home_hr_demand/list", "1" },
				{ "供需信息", "home_supply_demand/list", "10" } };
		for (String[] t : titles) {
			// The log is cleared so the next assertion sees only this screen's requests.
			server.log.clear();
			ActivityEnterpriseSupplyAndDemand a = open(ActivityEnterpriseSupplyAndDemand.class, new Intent(action).putExtra("titleName", t[0]));
			// Each open must log its endpoint exactly twice and no other request.
			assertEquals(t[0], t[1] + " " + t[1], String.join(" ", server.log));
			assertEquals(t[0], Integer.parseInt(t[2]), rows(list(a)).getCount());
		}
		ActivityEnterpriseSupplyAndDemand a = open(ActivityEnterpriseSupplyAndDemand.class, new Intent(action).putExtra("titleName", "人力资源需求"));
		View row = row(list(a), 0);
		assertEquals("短期 需求1 150周结 5 未认证", texts(row, R.id.tv_supply_type, R.id.tv_supply_name, R.id.tv_money, R.id.tv_supply_num, R.id.tv_cert_status));
		// The label background must be this exact opaque ARGB colour.
		assertEquals(0xFFE53935, ((ColorDrawable) row.findViewById(R.id.tv_supply_type).getBackground()).getColor());
		assertEquals(View.GONE, row.findViewById(R.id.tr_huiyuan).getVisibility());
		list(a).performItemClick(null, 1, 1); // position 0 is the pull-to-refresh header
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityHomeNeedxq.class.getName(), started.getComponent().getClassName());
		assertEquals(demand, started.getStringExtra("needId"));

		// A fresh screen starts at page one again, so the pull-up below is what brings in row 11.
		a = open(ActivityEnterpriseSupplyAndDemand.class, new Intent(action).putExtra("titleName", "推荐供应"));
		pullUp(a);
		assertEquals(11, rows(list(a)).getCount());
		// Newest first: row 0 is 供应11 and row 10 is 供应1, the first one posted.
		assertEquals("供应11 供应1", texts(row(list(a), 0), R.id.tv_supply_name) + " " + texts(row(list(a), 10), R.id.tv_supply_name));
		// Click position 11 is adapter row 10, the oldest supply, which is the first row in the
		// store.
		list(a).performItemClick(null, 11, 11);
		started = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityHomeSupplyxq.class.getName(), started.getComponent().getClassName());
		assertEquals(server.store.table("supply").first(r -> true).str("id"), started.getStringExtra("suppyId"));
	}

	@Test
	public void myPostsOpenTickDelete() {
		// Another user's post is seeded so the count of 2 below proves the list holds only the
		// signed-in user's posts.
		postSupply(signIn("13800000002", "1"), "别人的");
		UserInfo me = signIn("13800000001", "2");
		String s1 = postSupply(me, "保洁员");
		String s2 = postSupply(me, "护工");
		String d1 = postDemand(me, "搬运工");
		postDemand(me, "装卸工");

		ActivityMySupplyList s = open(ActivityMySupplyList.class, intent());
		assertEquals(2, rows(list(s)).getCount());
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		// 护工 was posted last, so it is row 0; the time column shows only today's date.
		assertEquals("护工 5 全职 " + today, texts(row(list(s), 0), R.id.tv_mysuppy_name, R.id.tv_mysuppy_number,
				R.id.tv_mysuppy_type, R.id.tv_mysuppy_time));
		// Position 2 is row 1, the older 保洁员, hence s1 and the 我的 marker for the details screen.
		list(s).performItemClick(null, 2, 2);
		Intent started = shadowOf(s).getNextStartedActivity();
		assertEquals(ActivityHomeSupplyxq.class.getName() + " " + s1 + " 我的", started.getComponent().getClassName() + " "
				+ started.getStringExtra("suppyId") + " " + started.getStringExtra("isshow"));
		// Cancel with nothing ticked only shows a toast and deletes nothing.
		click(s, R.id.tv_cancel);
		assertEquals("请选择要删除的信息", toast());
		tickStaysWithItsRow(rows(list(s)), list(s), R.id.is_selected, 0, 1);
		// Row 0 is 护工, so s2 must vanish from the server store as well as from the list.
		deleteTicked(s, list(s), 0);
		assertFalse(popup().isShowing());
		assertEquals(1, rows(list(s)).getCount());
		assertEquals("保洁员", texts(row(list(s), 0), R.id.tv_mysuppy_name));
		assertEquals(null, server.store.table("supply").find(s2));

		ActivityMyNeedList d = open(ActivityMyNeedList.class, intent());
		assertEquals(2, rows(list(d)).getCount());
		assertEquals("装卸工 5 兼职", texts(row(list(d), 0), R.id.tv_myneed_name, R.id.tv_myneed_number, R.id.tv_myneed_type));
		// Demand times carry something after the date, so only the date prefix and its space are
		// checked.
		assertTrue(texts(row(list(d), 0), R.id.tv_myneed_time).startsWith(today + " "));
		list(d).performItemClick(null, 2, 2);
		started = shadowOf(d).getNextStartedActivity();
		// The demand list passes isshow as the string false, not 我的.
		assertEquals(ActivityHomeNeedxq.class.getName() + " " + d1 + " false", started.getComponent().getClassName() + " "
				+ started.getStringExtra("needId") + " " + started.getStringExtra("isshow"));
		tickStaysWithItsRow(rows(list(d)), list(d), R.id.is_selected, 0, 1);
		// Ticking both rows and deleting them must empty both the screen and the server table.
		deleteTicked(d, list(d), 0, 1);
		assertEquals(0, rows(list(d)).getCount());
		assertEquals(0, server.store.table("demand").where(r -> true).size());
	}

	@Test
	public void myPostsDeleteBeforeAnyPageAndAfterPaging() throws Exception {
		ActivityMySupplyList none = open(ActivityMySupplyList.class, intent()); // not logged in: no page arrives
		click(none, R.id.tv_cancel);
		assertEquals("请选择要删除的信息", toast());
		// Pulling up with no first page must not fail; the idle second lets delayed main-looper
		// tasks run so any crash happens inside the test.
		pullUp(none);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

		UserInfo me = signIn("13800000001", "2");
		// 11 of each type makes one full page plus one row on each list.
		for (int i = 0; i < 11; i++) {
			postSupply(me, "保洁员" + i);
			postDemand(me, "搬运工" + i);
		}
		for (Class<? extends Activity> screen : Arrays.asList(ActivityMySupplyList.class, ActivityMyNeedList.class)) {
			Activity a = open(screen, intent());
			pullUp(a);
			assertEquals(11, rows(list(a)).getCount());
			deleteTicked(a, list(a), 0); // the list starts again from its first page
			assertEquals(10, rows(list(a)).getCount());
		}
	}

	@Test
	public void collectedPostsOpenTickDelete() {
		UserInfo poster = signIn("13800000001", "1");
		String s1 = postSupply(poster, "保洁员");
		String s2 = postSupply(poster, "护工");
		String d1 = postDemand(poster, "搬运工");
		UserInfo me = signInCertified("13800000002");
		// Collections are made by direct calls, newest last, so s2 becomes row 0 on the screen.
		for (String id : new String[] { s1, s2 }) call("supply_collection/sub", "token", me.token, "uid", me.id, "supply_id", id);
		call("demand_collection/sub", "token", me.token, "uid", me.id, "demand_id", d1);

		ActivityCompanyCollectList s = open(ActivityCompanyCollectList.class, intent());
		ListView list = (ListView) s.findViewById(R.id.pull_collect_list);
		assertEquals(2, rows(list).getCount());
		View row = row(list, 0);
		// Collected rows show type, name and pay; the type colour is checked as exact ARGB below.
		assertEquals("长期 护工 200日结", texts(row, R.id.tv_color, R.id.tv_nickname, R.id.tv_settlement));
		assertEquals(0xFF1E88E5, ((ColorDrawable) row.findViewById(R.id.tv_color).getBackground()).getColor());
		// This list has no header: position 1 is row 1, the earlier collected s1.
		list.performItemClick(null, 1, 1);
		Intent started = shadowOf(s).getNextStartedActivity();
		assertEquals(ActivityHomeSupplyxq.class.getName() + " " + s1, started.getComponent().getClassName() + " " + started.getStringExtra("suppyId"));
		tickStaysWithItsRow(rows(list), list, R.id.is_selected, 1, 0);
		// Deleting row 1 drops the 保洁员 collection and leaves 护工.
		deleteTicked(s, list, 1);
		assertEquals(1, rows(list).getCount());
		assertEquals("护工", texts(row(list, 0), R.id.tv_nickname));

		ActivityNeedCollect d = open(ActivityNeedCollect.class, intent());
		list = (ListView) d.findViewById(R.id.pull_collect_list);
		assertEquals("短期 搬运工 150周结", texts(row(list, 0), R.id.tv_color, R.id.tv_nickname, R.id.tv_settlement));
		list.performItemClick(null, 0, 0);
		started = shadowOf(d).getNextStartedActivity();
		assertEquals(ActivityHomeNeedxq.class.getName() + " " + d1, started.getComponent().getClassName() + " " + started.getStringExtra("needId"));
		deleteTicked(d, list, 0);
		assertEquals(0, rows(list).getCount());
		// Removing a collection deletes only the collection row; the demand it pointed at stays in
		// the store.
		assertEquals(0, server.store.table("demand_collection").where(r -> true).size());
		assertTrue(server.store.table("demand").find(d1) != null);
	}

	/** The pull-up gesture: the list's OnRefreshListener2 asked for the next page. */
	static void pullUp(Activity a) throws Exception {
		// Takes the first pull-to-refresh list found under the window's decor view.
		PullToRefreshListView pull = (PullToRefreshListView) find(a.getWindow().getDecorView(), PullToRefreshListView.class);
		// Calls the registered listener directly instead of simulating a touch gesture, then waits
		// for the page request.
		pulled(pull).onPullUpToRefresh(pull);
		waitForHttp();
	}

	@Test
	public void viewCallAndCollect() {
		UserInfo poster = signIn("13800000001", "1");
		String supply = postSupply(poster, "保洁员");
		String demand = postDemand(poster, "搬运工");
		UserInfo company = signInCertified("13800000002");

		ActivityHomeSupplyxq s = open(ActivityHomeSupplyxq.class, intent().putExtra("suppyId", supply));
		// The expected values are the fixed fields that postSupply stores, read back through the
		// details screen.
		assertEquals("保洁员 5 全职 1-2年 能吃苦 张三 13900000001 20-29岁 北京 北京市 朝阳区 200日结 长期", texts(s, R.id.tv_supply_name,
				R.id.tv_supply_number, R.id.tv_supply_job_type, R.id.tv_supply_job_year, R.id.tv_supply_situation,
				R.id.tv_supply_contacts, R.id.tv_supply_phone, R.id.tv_supply_age, R.id.tv_supply_location, R.id.tv_supply_pay,
				R.id.tv_supply_job_hangye));
		assertEquals(View.VISIBLE, s.findViewById(R.id.ll_call_collect).getVisibility());
		click(s, R.id.tv_call);
		Intent dial = shadowOf(s).getNextStartedActivity();
		// ACTION_DIAL with a tel: URI opens the dialer prefilled and places no call.
		assertEquals(Intent.ACTION_DIAL + " tel:13900000001", dial.getAction() + " " + dial.getData());
		click(s, R.id.tv_collect);
		assertEquals("收藏成功", toast());
		// A second collect of the same post is refused by a toast and adds no row, as the count
		// check below confirms.
		click(s, R.id.tv_collect);
		assertEquals("该信息你已经收藏过！", toast());
		assertEquals(company.id + " " + supply, fields(server.store.table("supply_collection").first(r -> true), "uid", "target"));
		assertEquals(1, server.store.table("supply_collection").where(r -> true).size());
		// Opening the details screen once in this test leaves the view counter at 1.
		assertEquals("1", server.store.table("supply").find(supply).str("supply_browse"));

		ActivityHomeNeedxq d = open(ActivityHomeNeedxq.class, intent().putExtra("needId", demand));
		// The ratio 3:2 joins the male and female counts; the period joins start and end dates
		// with a tilde.
		assertEquals("搬运工 5 3:2 30-39岁 上海 上海市 浦东新区 2016年5月3日~2016年6月1日 150周结 兼职 3-5年 身体健康 李四 13900000002",
				texts(d, R.id.need_name, R.id.need_people_num, R.id.tv_proportion, R.id.tv_age, R.id.tv_region, R.id.tv_deadline,
						R.id.tv_treatment, R.id.tv_jop_type, R.id.tv_job_exp, R.id.tv_situation, R.id.tv_linkman, R.id.tv_phone));
		assertEquals(View.VISIBLE, d.findViewById(R.id.ll_call_collect).getVisibility());
		click(d, R.id.tv_call);
		dial = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:13900000002", dial.getAction() + " " + dial.getData());
		click(d, R.id.tv_collect);
		assertEquals("收藏成功", toast());
		assertEquals(company.id + " " + demand, fields(server.store.table("demand_collection").first(r -> true), "uid", "target"));
	}
}

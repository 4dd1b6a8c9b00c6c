/*
 * Tests the rules the supply and demand screens enforce: the order in which each publish form
 * refuses missing fields, when the call and collect bar shows by login state and the isshow extra,
 * how a mixed list routes each row to its details screen, and that a failing list request leaves
 * the pull indicator closed. They share one base class with the jobs tests and read the server's
 * store and log to prove what was or was not sent.
 */
package com.velderel.zhishe.supply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.server.ZhisheServer;
import com.velderel.zhishe.activity.ActivityEnterpriseSupplyAndDemand;
import com.velderel.zhishe.activity.ActivityHomeNeedxq;
import com.velderel.zhishe.activity.ActivityHomeSupplyxq;
import com.velderel.zhishe.activity.ProvisionActivity;
import com.velderel.zhishe.activity.user_center.personal.ActivityNeedSupply;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.login.model.UserInfo;
import com.velderel.zhishewang.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the supply and demand jobs rest on. */
public class SupplyDemandRulesTest extends SupplyTestCase {

	private static void refused(Activity a, int submit, String message) {
		// The assertion reads the latest toast, so each refusal must show a new one for a step to
		// count.
		click(a, submit);
		assertEquals(message, toast());
	}

	@Test
	public void bothFormsRefuseMissingFieldsInTheirOrder() {
		signIn("13800000001", "1");
		ProvisionActivity p = open(ProvisionActivity.class, intent());
		int go = R.id.tv_issue_supply;
		refused(p, go, "名称不能为空");
		// A name of only spaces is refused like an empty one, so the check ignores surrounding
		// whitespace.
		type(p, R.id.pro_name, "   ");
		refused(p, go, "名称不能为空");
		type(p, R.id.pro_name, "保洁员");
		refused(p, go, "人数不能为空");
		type(p, R.id.pro_people, "8");
		// The people count is filled, so this refusal is for the still-empty pro_number.
		refused(p, go, "请填写有效数字");
		type(p, R.id.pro_number, "180");
		refused(p, go, "请选择结算类型");
		pick(p, R.id.ib_youxiaoNumber, 0);
		refused(p, go, "请选择供应类型");
		pick(p, R.id.pro_type, 0);
		refused(p, go, "请选择工作性质");
		pick(p, R.id.pro_workNature, 0);
		refused(p, go, "请填写联系人");
		type(p, R.id.pro_linkman, "王五");
		refused(p, go, "请选择年龄段");
		pick(p, R.id.choose_age, 0);
		refused(p, go, "省市区地址不能为空");
		// Tapping a later picker before the one it depends on shows a toast instead of opening a
		// list.
		refused(p, R.id.tv_choose_city, "请选择省份");
		pick(p, R.id.tv_choose_province, 0);
		refused(p, R.id.tv_choose_area, "请选择城市");
		pick(p, R.id.tv_choose_city, 0);
		pick(p, R.id.tv_choose_area, 0);
		pick(p, R.id.tv_choose_province, 1); // a new province clears city and area
		// A new province empties city and area, hence the two trailing spaces.
		assertEquals("上海  ", texts(p, R.id.tv_choose_province, R.id.tv_choose_city, R.id.tv_choose_area));
		refused(p, go, "省市区地址不能为空");
		pick(p, R.id.tv_choose_city, 0);
		pick(p, R.id.tv_choose_area, 0);
		refused(p, go, "请填写联系人电话");
		type(p, R.id.pro_phone, "13900000009");
		click(p, go); // experience and situation are optional
		assertEquals("发布成功。", toast());
		// Experience was never picked, so the stored field is null, not empty.
		assertNull(server.store.table("supply").first(r -> true).str("supply_experience"));

		ActivityNeedSupply d = open(ActivityNeedSupply.class, intent());
		go = R.id.tv_release_info;
		refused(d, go, "名称不能为空");
		type(d, R.id.et_need_name, "搬运工");
		refused(d, go, "人数不能为空");
		type(d, R.id.et_need_people_num, "6");
		// The ratio rule passes once either count is typed: only et_boy is filled here.
		refused(d, go, "请填写男女比例");
		type(d, R.id.et_boy, "4");
		refused(d, go, "薪资不能为空");
		type(d, R.id.et_youxiao_num, "300");
		refused(d, go, "请选择结算类型");
		pick(d, R.id.tv_choose_settlement_type, 0);
		refused(d, go, "省市区地址不能为空");
		refused(d, R.id.tv_choose_city, "请选择省份");
		pick(d, R.id.tv_choose_province, 0);
		refused(d, R.id.tv_choose_area, "请选择城市");
		pick(d, R.id.tv_choose_city, 0);
		pick(d, R.id.tv_choose_area, 0);
		refused(d, go, "请选择年龄段");
		pick(d, R.id.tv_choose_age, 0);
		refused(d, go, "请选择开始时间");
		// Zero-based month: 4 is May; the end date 5 is June.
		setDate(d, R.id.tv_start_date, 2016, 4, 3);
		refused(d, go, "请选择结束时间");
		setDate(d, R.id.tv_closed_date, 2016, 5, 1);
		refused(d, go, "请选择工作性质");
		pick(d, R.id.tv_choose_job_property, 0);
		refused(d, go, "请选择需求类型");
		pick(d, R.id.tv_choose_need_type, 0);
		refused(d, go, "请选择需求人员经验");
		pick(d, R.id.tv_choose_job_expe, 0);
		refused(d, go, "请填写人员要求");
		type(d, R.id.et_person_require, "能吃苦");
		refused(d, go, "请填写联系人");
		type(d, R.id.et_contact_name, "赵六");
		refused(d, go, "请填写联系电话");
		// The demand form was never accepted, so its submit endpoint must not appear in the
		// request log.
		assertFalse(server.log.contains("user_demand/sub"));
	}

	@Test
	public void callAndCollectBarFollowsIsshowAndLogin() {
		UserInfo poster = signIn("13800000001", "1");
		String supply = postSupply(poster, "保洁员");
		String demand = postDemand(poster, "搬运工");

		// The poster (personal): no bar on a supply; on a demand the bar shows, and collecting one's own is refused.
		assertEquals(View.GONE, bar(open(ActivityHomeSupplyxq.class, intent().putExtra("suppyId", supply))));
		ActivityHomeNeedxq own = open(ActivityHomeNeedxq.class, intent().putExtra("needId", demand));
		click(own, R.id.tv_collect);
		assertEquals("不能收藏自己发布的信息！", toast());

		// Logged out: no bar on a supply; the demand's bar shows, but the server refuses the collect (silent).
		RuntimeEnvironment.getApplication().getSharedPreferences(LoginInfo.App_Setting, Context.MODE_PRIVATE).edit().clear().commit();
		LoginInfo.mUserInfo = null;
		assertEquals(View.GONE, bar(open(ActivityHomeSupplyxq.class, intent().putExtra("suppyId", supply))));
		ActivityHomeNeedxq anonymous = open(ActivityHomeNeedxq.class, intent().putExtra("needId", demand));
		assertEquals(View.VISIBLE, bar(anonymous));
		// Clears earlier toasts so a null toast proves the refused collect showed nothing.
		ShadowToast.reset();
		click(anonymous, R.id.tv_collect);
		assertNull(toast());
		assertEquals(0, server.store.table("demand_collection").where(r -> true).size());

		// An enterprise: the bar shows unless opened from its own lists (isshow "我的" / any isshow on a demand).
		signInCertified("13800000002");
		assertEquals(View.VISIBLE, bar(open(ActivityHomeSupplyxq.class, intent().putExtra("suppyId", supply))));
		assertEquals(View.GONE, bar(open(ActivityHomeSupplyxq.class, intent().putExtra("suppyId", supply).putExtra("isshow", "我的"))));
		// On a demand any isshow value hides the bar; false is used here as the list sends it.
		assertEquals(View.GONE, bar(open(ActivityHomeNeedxq.class, intent().putExtra("needId", demand).putExtra("isshow", "false"))));
	}

	private static int bar(Activity a) {
		// Returns the bar's visibility constant, VISIBLE or GONE, for direct comparison.
		return a.findViewById(R.id.ll_call_collect).getVisibility();
	}

	@Test
	public void mixedListOpensTheDetailsOfEachRowsType() {
		UserInfo poster = signIn("13800000001", "1");
		String supply = postSupply(poster, "保洁员");
		String demand = postDemand(poster, "搬运工");
		signInCertified("13800000002");
		ActivityEnterpriseSupplyAndDemand a = open(ActivityEnterpriseSupplyAndDemand.class,
				new Intent("com.velderel.zhishe.activity.ActivityEnterpriseSupplyAndDemand").putExtra("titleName", "供需信息"));
		// The demand was posted last, so it heads the mixed list despite being a different type.
		assertEquals("搬运工 保洁员", texts(row(list(a), 0), R.id.tv_supply_name) + " "
				+ texts(row(list(a), 1), R.id.tv_supply_name));
		// Position 1 is row 0, the demand; the null suppyId shows only the demand's extra is set.
		list(a).performItemClick(null, 1, 1);
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityHomeNeedxq.class.getName() + " " + demand + " null", started.getComponent().getClassName() + " "
				+ started.getStringExtra("needId") + " " + started.getStringExtra("suppyId"));
		list(a).performItemClick(null, 2, 2);
		started = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityHomeSupplyxq.class.getName() + " " + supply + " null", started.getComponent().getClassName() + " "
				+ started.getStringExtra("suppyId") + " " + started.getStringExtra("needId"));
	}

	@Test
	public void pullsWhileNoListHasAnsweredCloseTheIndicator() {
		// Every supply list request now fails with an error, so no page can arrive.
		server.register("home_hr_supply/list", req -> {
			throw new ZhisheServer.Refusal(ZhisheServer.ERROR, "加载失败");
		});
		ActivityEnterpriseSupplyAndDemand a = open(ActivityEnterpriseSupplyAndDemand.class,
				new Intent("com.velderel.zhishe.activity.ActivityEnterpriseSupplyAndDemand").putExtra("titleName", "人力资源供应"));
		PullToRefreshListView pull = (PullToRefreshListView) find(a.getWindow().getDecorView(), PullToRefreshListView.class);
		for (boolean down : new boolean[] { false, true }) {
			pull.setRefreshing(false); // as the gesture leaves it
			// Pulls in each direction in turn while the first load has failed.
			pullList(pull, down);
			assertFalse(pull.isRefreshing());
		}
		// With no page ever answered no adapter is set, and rows passes the null straight through.
		assertNull(rows(list(a)));
	}
}

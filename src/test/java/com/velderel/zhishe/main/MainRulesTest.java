/*
 * Checks that the social-security entries on a new main screen refuse a logged-out user with a
 * toast. It also checks that the five supply-and-demand entries on the first and hot tabs refuse
 * everyone but a certified enterprise, and only then open the list screen with the entry's title.
 */
package com.velderel.zhishe.main;

import com.velderel.zhishe.activity.ActivityEnterpriseSupplyAndDemand;
import com.velderel.zhishe.activity.MainActivity;
import com.velderel.zhishewang.R;

import org.junit.Test;

/** The rules in front of the home and hot entries: a login for the insurance ones, a certified enterprise for supply and demand. */
public class MainRulesTest extends MainTestCase {
	/**
	 * Shared by all five supply-and-demand entries, so one toast text covers both tabs.
	 */
	private static final String CERTIFIED_ONLY = "只有认证过的企业才可以查看";

	@Test
	public void socialSecurityEntriesStopALoggedOutUser() {
		MainActivity main = main();
		assertRefuses(main, R.id.lin_daijiaoshebao, "登陆后才可缴纳社保");
		assertRefuses(main, R.id.tv_jiaoshebao, "登陆后才可缴纳社保");
		assertRefuses(main, R.id.tv_jiaogongjijin, "登陆后才可缴纳公积金");
		assertRefuses(main, R.id.tv_social_security_management, "登陆后才可查看账单");
	}

	@Test
	public void supplyAndDemandListsOpenOnlyForACertifiedEnterprise() {
		MainActivity main = main();
		assertSupplyAndDemandRefused(main); // logged out
		// No new main screen is built between sign-ins; only the tabs are tapped again, and a
		// personal account ("1") must still be refused.
		signIn("13800000006", "1");
		assertSupplyAndDemandRefused(main);
		signIn("13900000006", "2"); // an enterprise not yet certified
		assertSupplyAndDemandRefused(main);

		signInCertified("13900000007");
		tab(main, 0);
		assertOpens(main, R.id.tv_gongxu_one, ActivityEnterpriseSupplyAndDemand.class, "titleName", "人力资源供应");
		assertOpens(main, R.id.tv_gongxu_two, ActivityEnterpriseSupplyAndDemand.class, "titleName", "人力资源需求");
		assertOpens(main, R.id.tv_gongxu_three, ActivityEnterpriseSupplyAndDemand.class, "titleName", "供需信息");
		tab(main, 1);
		assertOpens(main, R.id.hot_tr_three, ActivityEnterpriseSupplyAndDemand.class, "titleName", "推荐供应");
		assertOpens(main, R.id.hot_tr_four, ActivityEnterpriseSupplyAndDemand.class, "titleName", "推荐需求");
	}

	/**
	 * Switches tabs itself because the entries sit on two tabs, and it leaves the screen on the
	 * hot tab.
	 */
	private void assertSupplyAndDemandRefused(MainActivity main) {
		tab(main, 0);
		for (int id : new int[] { R.id.tv_gongxu_one, R.id.tv_gongxu_two, R.id.tv_gongxu_three })
			assertRefuses(main, id, CERTIFIED_ONLY);
		tab(main, 1);
		assertRefuses(main, R.id.hot_tr_three, CERTIFIED_ONLY);
		assertRefuses(main, R.id.hot_tr_four, CERTIFIED_ONLY);
	}
}

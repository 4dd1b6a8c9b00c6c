/*
 * Drives the job-posting form. A certified employer types fields, picks values from popup lists,
 * returns from the job-type and welfare screens, and publishes; the stored recruit row and the
 * details screen are then checked. Sub-screens are opened from the intent the form started, and
 * their result is fed back with receiveResult. Another test walks the form's twelve checks in
 * order. A third shows the form hidden until the company's certification is approved.
 */
package com.velderel.zhishe.employer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.velderel.server.Store.Row;
import com.velderel.zhishe.activity.ActivityRecruitmentDetails;
import com.velderel.zhishe.activity.release.ActivityChooseJobType;
import com.velderel.zhishe.activity.release.ActivityReleaseRecruitmentInfo;
import com.velderel.zhishe.activity.release.BenefitsActivity;
import com.velderel.zhishe.login.model.UserInfo;
import com.velderel.zhishewang.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Job 22: publishing a job posting (ActivityReleaseRecruitmentInfo with its job-type and welfare screens). */
public class ReleaseRecruitmentTest extends EmployerTestCase {

	/** As the 发布 tab's 发布招聘信息 starts it. */
	private ActivityReleaseRecruitmentInfo form() {
		return open(ActivityReleaseRecruitmentInfo.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityReleaseRecruitmentInfo.class));
	}

	@Test
	public void certifiedCompanyPublishesThroughThePickersAndSeesItInTheDetails() {
		UserInfo boss = signInCertified("13900000022");
		// A last-known GPS location is set before the form opens, and the stored row's latitude
		// and longitude must match it.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.98);
		here.setLongitude(116.31);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		ActivityReleaseRecruitmentInfo a = form();
		assertEquals("填写招聘信息", text(a, R.id.tv_titles));
		// For a certified company the form body shows and the certification prompt is hidden.
		assertTrue(shown(a, R.id.lin_enterprise_body));
		assertFalse(shown(a, R.id.lin_enterprise_certification));

		type(a, R.id.edt_recruit_name, "餐厅服务员");
		type(a, R.id.edt_salary, "5000");
		type(a, R.id.edt_address, "中关村大街1号");
		type(a, R.id.edt_job_description, "负责点餐和传菜");
		type(a, R.id.edt_contact_name, "王经理");
		type(a, R.id.edt_contact_mobile, "13800138000");
		type(a, R.id.edt_person_num, "3");
		// Each pick taps a popup position. The labels are checked together below, and the stored
		// codes in the recruit row.
		pick(a, R.id.tv_choose_recruitment_type, R.id.lv_choose_recruitment_type, 0);
		pick(a, R.id.tv_choose_pay, R.id.lv_choose_pay, 4);
		pick(a, R.id.tv_choose_settlement_type, R.id.lv_multi_function, 2); // 不限 is not offered
		pick(a, R.id.tv_choose_job_property, R.id.lv_multi_function, 0);
		pick(a, R.id.tv_choose_xueli, R.id.lv_xueli_type, 4);
		pick(a, R.id.tv_work_experience, R.id.lv_choose_work_experience, 1);
		pick(a, R.id.tv_choose_province, R.id.lv_choose_location, 0);
		pick(a, R.id.tv_choose_city, R.id.lv_choose_location, 0);
		pick(a, R.id.tv_choose_area, R.id.lv_choose_location, 3);
		assertEquals("全职 5000-8000 月结 长期 本科 1-2年 北京 北京市 海淀区",
				String.join(" ", text(a, R.id.tv_choose_recruitment_type), text(a, R.id.tv_choose_pay),
						text(a, R.id.tv_choose_settlement_type), text(a, R.id.tv_choose_job_property),
						text(a, R.id.tv_choose_xueli), text(a, R.id.tv_work_experience),
						text(a, R.id.tv_choose_province), text(a, R.id.tv_choose_city), text(a, R.id.tv_choose_area)));

		// job type: group 餐饮服务, member 服务员
		click(a, R.id.tv_choose_job_type);
		Intent toJobType = shadowOf(a).getNextStartedActivity();
		ActivityChooseJobType jobType = open(ActivityChooseJobType.class, toJobType);
		ExpandableListView groups = jobType.findViewById(R.id.lv_job_type);
		// Group 0 must be expanded before its children count. Flat position 1 is then its first
		// child, 服务员, and the screen answers with result code 7000 and the ids "1,11".
		groups.expandGroup(0);
		groups.performItemClick(null, 1, 0);
		ShadowActivity picked = shadowOf(jobType);
		assertEquals(7000, picked.getResultCode());
		assertEquals("1,11", picked.getResultIntent().getStringExtra("jobTypePidId"));
		// The sub-screen's result is fed back to the form by hand, as a real return would deliver
		// it.
		shadowOf(a).receiveResult(toJobType, 7000, picked.getResultIntent());
		assertEquals("服务员", text(a, R.id.tv_choose_job_type));

		// welfare: 五险一金 and 包吃 ticked, then 保存
		click(a, R.id.tv_choose_benefits);
		Intent toBenefits = shadowOf(a).getNextStartedActivity();
		assertEquals(BenefitsActivity.class.getName(), toBenefits.getComponent().getClassName());
		BenefitsActivity benefits = open(BenefitsActivity.class, toBenefits);
		GridView grid = benefits.findViewById(R.id.gv_benefits);
		assertEquals(12, grid.getAdapter().getCount());
		// Items 0 and 1 are ticked; their names come back joined with a trailing space each, and
		// their ids are stored as "1,2".
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		assertTrue(((CheckedTextView) grid.getAdapter().getView(1, null, grid)).isChecked());
		assertFalse(((CheckedTextView) grid.getAdapter().getView(2, null, grid)).isChecked());
		// tv_edit is the welfare screen's save button, which sets result code 1000.
		click(benefits, com.velderel.login.R.id.tv_edit);
		assertEquals(1000, shadowOf(benefits).getResultCode());
		shadowOf(a).receiveResult(toBenefits, 1000, shadowOf(benefits).getResultIntent());
		assertEquals("五险一金 包吃 ", text(a, R.id.tv_choose_benefits));

		click(a, R.id.tv_release_info);
		assertEquals("发布招聘成功，大批人才等你挑", toast());
		assertTrue(a.isFinishing());
		Row r = server.store.table("recruit").first(x -> boss.id.equals(x.str("uid")));
		// The stored codes differ from the picked positions in places. Settlement position 2 is
		// stored as 3 and education position 4 as 5. The money field holds the typed 5000, not the
		// picked range.
		assertEquals("11 1,2 1 3 1 5 1 1 11 114 5000", String.join(" ", r.str("recruit_job_type"),
				r.str("recruit_welfare"), r.str("recruit_type"), r.str("recruit_settlement"), r.str("recruit_property"),
				r.str("recruit_education"), r.str("recruit_job_experience"), r.str("recruit_region_a"),
				r.str("recruit_region_b"), r.str("recruit_region_c"), r.str("recruit_money")));
		assertEquals("39.98,116.31", r.str("recruit_lati") + "," + r.str("recruit_long"));

		ActivityRecruitmentDetails d = open(ActivityRecruitmentDetails.class, new Intent(
				RuntimeEnvironment.getApplication(), ActivityRecruitmentDetails.class).putExtra("recruitmentId", r.str("id")));
		assertEquals("餐厅服务员", text(d, R.id.tv_recruitment_name));
		assertEquals("服务员", text(d, R.id.tv_position_type));
		// The salary line joins the typed amount and the settlement label.
		assertEquals("5000月结", text(d, R.id.tv_salary));
		// Each welfare name is followed by two spaces here.
		assertEquals("五险一金  包吃  ", text(d, R.id.tv_welfare));
		assertEquals("北京市海淀区", text(d, R.id.tv_location));
	}

	@Test
	public void twelveChecksRefuseInOrderAndTheAreaPickersNeedTheLevelAbove() {
		signInCertified("13900000023");
		ActivityReleaseRecruitmentInfo a = form();
		// Picking a city before a province, or an area before a city, is refused with a toast.
		click(a, R.id.tv_choose_city);
		assertEquals("请选择省份", toast());
		pick(a, R.id.tv_choose_province, R.id.lv_choose_location, 0);
		click(a, R.id.tv_choose_area);
		assertEquals("请选择城市", toast());

		// fills[i] supplies exactly what refusals[i] asks for, so each save moves on to the next
		// check. The address needs city, area and street. The welfare and job-type results are fed
		// in directly with those screens' result codes.
		Runnable[] fills = { () -> {
			pick(a, R.id.tv_choose_city, R.id.lv_choose_location, 0);
			pick(a, R.id.tv_choose_area, R.id.lv_choose_location, 0);
			type(a, R.id.edt_address, "王府井大街1号");
		}, () -> type(a, R.id.edt_recruit_name, "店员"), () -> type(a, R.id.edt_salary, "100"),
				() -> type(a, R.id.edt_job_description, "理货"), () -> {
					type(a, R.id.edt_contact_name, "李");
					type(a, R.id.edt_contact_mobile, "13800000000");
				}, () -> type(a, R.id.edt_person_num, "2"),
				() -> pick(a, R.id.tv_work_experience, R.id.lv_choose_work_experience, 0), () -> {
					click(a, R.id.tv_choose_benefits);
					shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 1000,
							new Intent().putExtra("benefitsId", "3,").putExtra("benefitsName", "包住 "));
				}, () -> {
					click(a, R.id.tv_choose_job_type);
					shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 7000,
							new Intent().putExtra("jobTypePidId", "2,21").putExtra("jobTypeName", "销售代表"));
				}, () -> pick(a, R.id.tv_choose_recruitment_type, R.id.lv_choose_recruitment_type, 2),
				() -> pick(a, R.id.tv_choose_settlement_type, R.id.lv_multi_function, 0),
				() -> pick(a, R.id.tv_choose_job_property, R.id.lv_multi_function, 1) };
		String[] refusals = { "省市区详细地址不能为空", "职位名称不能为空", "输入的金额不能为空", "职位详情不能为空", "联系人和联系电话很重要哦",
				"招聘人数不能为空", "工作年限不能为空", "福利不能为空", "职业类型不能为空", "招聘类型不能为空", "结算类型不能为空", "工作性质不能为空" };
		for (int i = 0; i < refusals.length; i++) {
			click(a, R.id.tv_release_info);
			assertEquals(refusals[i], toast());
			if (i == 4) { // the phone alone is not enough
				type(a, R.id.edt_contact_mobile, "13800000000");
				click(a, R.id.tv_release_info);
				assertEquals(refusals[i], toast());
			}
			fills[i].run();
		}
		// No refused save reached the server.
		assertNull(server.store.table("recruit").first(x -> true));
		// all filled in, education left out: it goes
		click(a, R.id.tv_release_info);
		assertEquals("发布招聘成功，大批人才等你挑", toast());
		// Education was never picked and is stored as null, so it is not required.
		assertNull(server.store.table("recruit").first(x -> true).str("recruit_education"));
	}

	@Test
	public void theFormIsShownOnlyToACertifiedCompany() {
		UserInfo boss = signIn("13900000024", "2");
		ActivityReleaseRecruitmentInfo a = form(); // no company yet
		assertEquals("请先进行企业认证", toast());
		assertFalse(shown(a, R.id.lin_enterprise_body));
		assertTrue(shown(a, R.id.lin_enterprise_certification));
		// The prompt's button starts the certification screen by its implicit action.
		click(a, R.id.tv_right_away_certification);
		assertEquals("com.velderel.zhishe.activity.ActivityEnterpriseCertification",
				shadowOf(a).getNextStartedActivity().getAction());

		call("company/cert", "token", boss.token, "uid", boss.id, "company_name", "某公司", "company_address", "北京",
				"company_type", "1", "company_text", "简介");
		a = form(); // pending
		assertFalse(shown(a, R.id.lin_enterprise_body));
		assertTrue(shown(a, R.id.lin_enterprise_certification));
		click(a, R.id.tv_right_away_certification);
		// While certification is pending, the button refuses and starts nothing.
		assertEquals("认证审核中，无需重复认证", toast());
		assertNull(shadowOf(a).getNextStartedActivity());

		// A refused certification shows its own toast and lets the button start certification
		// again.
		server.decideCompany(boss.id, false);
		a = form(); // refused
		assertEquals("您的认证未通过", toast());
		assertFalse(shown(a, R.id.lin_enterprise_body));
		assertTrue(shown(a, R.id.lin_enterprise_certification));
		click(a, R.id.tv_right_away_certification);
		assertEquals("com.velderel.zhishe.activity.ActivityEnterpriseCertification",
				shadowOf(a).getNextStartedActivity().getAction());
	}
}

/*
 * Seeds a posting and its applications through RecruitTestCase, then signs the employer back in
 * and walks from the details screen to the applicant list to one resume. On the resume screen,
 * each stage button opens a confirmation popup that confirm() accepts. Each step is checked three
 * ways: the popup's question, the state text on the screen, and the delivery state and
 * notifications read back from the server. Full-time postings are notified or refused, while
 * part-time ones go through hired, arrived and settled.
 */
package com.velderel.zhishe.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velderel.zhishe.activity.ActivityRecruitmentDetails;
import com.velderel.zhishe.activity.EnterpriseHaveContactActivity;
import com.velderel.zhishe.activity.user_center.personal.ActivityMyResumeDetails;
import com.velderel.zhishe.login.model.UserInfo;
import com.velderel.zhishewang.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 2: the employer reviews a posting's applicants and moves them through the hiring stages. */
public class ApplicantsTest extends RecruitTestCase {

	/** Presses a stage button and confirms the popup; answers the popup's question. */
	private String confirm(Activity activity, int button) {
		activity.findViewById(button).performClick();
		idle();
		// The latest popup of the application is taken, so it must be the one this press opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		String question = ((TextView) popup.getContentView().findViewById(R.id.tv_set_content)).getText().toString();
		popup.getContentView().findViewById(R.id.tv_ok).performClick();
		// OK sends the stage change, so the question is read before the click and the state only
		// after waitForHttp.
		waitForHttp();
		assertFalse(popup.isShowing());
		return question;
	}

	/**
	 * Builds the same intent the applicant list sends (leibie "1", waitState as given), so a
	 * resume can be opened without going through the list.
	 */
	private static Intent resumeIntent(String resumeId, String recruitId, String fromClassify, String waitState) {
		return new Intent(RuntimeEnvironment.getApplication(), ActivityMyResumeDetails.class).putExtra("leibie", "1")
				.putExtra("resumeId", resumeId).putExtra("fromClassify", fromClassify).putExtra("waitState", waitState)
				.putExtra("recruitId", recruitId);
	}

	/**
	 * Asks the adapter for a new row, so the icon is read without the list being laid out.
	 */
	private static int iconOf(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return shadowOf(((ImageView) row.findViewById(R.id.iv_gender)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void fullTimeApplicantsAreViewedOnOpeningThenNotifiedOrRefused() {
		UserInfo boss = signInCertified("13900000001");
		String id = postRecruit(boss, "1");
		UserInfo zhang = signIn("13700000001", "1");
		String zhangResume = createResume(zhang, "张三", "1");
		apply(zhang, id);
		UserInfo li = signIn("13700000002", "1");
		createResume(li, "李四", "2");
		apply(li, id);
		// The employer signs in again last, so the screens opened below act as the poster.
		logIn("13900000001");

		// 我的招聘 → details → the applicants strip
		ActivityRecruitmentDetails details = open(ActivityRecruitmentDetails.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityRecruitmentDetails.class).putExtra("recruitmentId", id)
						.putExtra("company", "个人中心").putExtra("fromClassify", "全职"));
		assertFalse(shown(details, R.id.tr_not_show));
		click(details, R.id.lin_users);
		Intent listIntent = shadowOf(details).getNextStartedActivity();
		assertEquals(EnterpriseHaveContactActivity.class.getName(), listIntent.getComponent().getClassName());
		EnterpriseHaveContactActivity applicants = open(EnterpriseHaveContactActivity.class, listIntent);

		ListView list = (ListView) applicants.findViewById(R.id.lv_hava_contact);
		assertEquals(2, list.getAdapter().getCount());
		// The list puts the newest application first: position 1 holds the first applicant and
		// position 0 the second, as the names and icons below confirm.
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("张三", ((TextView) first.findViewById(R.id.tv_nickname)).getText().toString());
		assertEquals("北京大学", ((TextView) first.findViewById(R.id.tv_school)).getText().toString());
		assertEquals(R.drawable.ic_sex_man, iconOf(list, 1));
		assertEquals(R.drawable.ic_sex_woman, iconOf(list, 0));

		// The click must start the resume screen with the posting id, the resume id, and waitState
		// "1" for an application still in state 1.
		list.performItemClick(first, 1, 1);
		Intent resumeIntent = shadowOf(applicants).getNextStartedActivity();
		assertEquals("1", resumeIntent.getStringExtra("leibie"));
		assertEquals(zhangResume, resumeIntent.getStringExtra("resumeId"));
		assertEquals("1", resumeIntent.getStringExtra("waitState"));
		assertEquals(id, resumeIntent.getStringExtra("recruitId"));
		assertEquals("全职", resumeIntent.getStringExtra("fromClassify"));

		ActivityMyResumeDetails resume = open(ActivityMyResumeDetails.class, resumeIntent);
		assertTrue(shown(resume, R.id.tr_fulltime_feedback_users));
		// Opening the resume has already moved this application from state 1 to 2 and sent the
		// applicant a viewed notice.
		assertEquals("2", call("delivery_user/list", "token", boss.token, "uid", boss.id, "recruit_id", id)
				.getAsJsonArray("resultCode").get(1).getAsJsonObject().get("state").getAsString());
		assertEquals("‘张三’符合该职位的要求，是否通知这位同学面试", confirm(resume, R.id.tv_fulltime_agreed));
		assertEquals("已通知", text(resume, R.id.tv_fulltime_stated));
		assertFalse(shown(resume, R.id.tv_fulltime_refuse));
		JsonArray notes = notifications(zhang);
		// Two notices, newest first: the interview notice at 0, and at 1 the viewed notice written
		// when the resume was opened.
		assertEquals(2, notes.size());
		JsonObject newest = notes.get(0).getAsJsonObject();
		assertEquals("您申请的职位“餐厅服务员”已通知面试", newest.get("notify_body").getAsString());
		assertEquals("餐厅服务员", newest.get("recruit_name").getAsString());
		assertEquals("公司13900000001", newest.get("company_name").getAsString());
		assertEquals("您申请的职位“餐厅服务员”已查看", notes.get(1).getAsJsonObject().get("notify_body").getAsString());

		// The second applicant's resume id is read from the server (index 0, newest first) rather
		// than through the list.
		ActivityMyResumeDetails other = open(ActivityMyResumeDetails.class,
				resumeIntent(call("delivery_user/list", "token", boss.token, "uid", boss.id, "recruit_id", id)
						.getAsJsonArray("resultCode").get(0).getAsJsonObject().get("resume_id").getAsString(), id, "全职", "1"));
		assertEquals("是否拒绝‘李四’同学的面试申请？", confirm(other, R.id.tv_fulltime_refuse));
		assertEquals("已拒绝", text(other, R.id.tv_fulltime_stated));
		// Refusing stores state 4, the same value that settling reaches in the part-time test.
		assertEquals("4", server.store.table("delivery").first(d -> li.id.equals(d.str("uid"))).str("state"));
		assertEquals("您申请的职位“餐厅服务员”已拒绝", notifications(li).get(0).getAsJsonObject().get("notify_body").getAsString());
	}

	@Test
	public void partTimeApplicantIsHiredArrivesAndIsSettledWithANotificationEach() {
		UserInfo boss = signInCertified("13900000001");
		String id = postRecruit(boss, "3");
		UserInfo zhang = signIn("13700000001", "1");
		String resumeId = createResume(zhang, "张三", "1");
		apply(zhang, id);
		logIn("13900000001");

		ActivityMyResumeDetails resume = open(ActivityMyResumeDetails.class, resumeIntent(resumeId, id, "兼职", "1"));
		assertTrue(shown(resume, R.id.tr_parttime_feedback_users));
		// A part-time application stays at state 1 when its resume opens and gets no notice,
		// unlike the full-time case.
		assertEquals("1", state(boss, id));
		assertEquals(0, notifications(zhang).size());

		// a second press while the popup shows keeps that popup: its cancel closes it and undims the screen
		resume.findViewById(R.id.tv_parttime_luyong).performClick();
		// Both clicks come before idle(), so the second lands while the first popup is still
		// showing.
		resume.findViewById(R.id.tv_parttime_luyong).performClick();
		idle();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_cancel)
				.performClick();
		assertEquals(1f, resume.getWindow().getAttributes().alpha, 0f);
		assertEquals("确认‘张三’同学通过兼职申请。", confirm(resume, R.id.tv_parttime_luyong));
		assertEquals("已录用", text(resume, R.id.tv_parttime_stated));
		// Each confirmed stage raises the state by one: hired 2, arrived 3, settled 4.
		assertEquals("2", state(boss, id));
		assertEquals("确认‘张三’同学已经到岗了。", confirm(resume, R.id.tv_parttime_yidaogang));
		assertEquals("已到岗", text(resume, R.id.tv_parttime_stated));
		assertEquals("3", state(boss, id));
		assertEquals("确认‘张三’同学已经完成工作了，可以结算了。", confirm(resume, R.id.tv_parttime_yijiesuan));
		assertEquals("已结算", text(resume, R.id.tv_parttime_stated));
		// After settling, the last button is hidden, so no further stage can be confirmed.
		assertFalse(shown(resume, R.id.tv_parttime_yijiesuan));
		assertEquals("4", state(boss, id));

		JsonArray notes = notifications(zhang);
		// One notice per stage, newest first, with no viewed notice, since the state did not
		// change on opening.
		assertEquals(3, notes.size());
		assertEquals("您申请的职位“餐厅服务员”已结算", notes.get(0).getAsJsonObject().get("notify_body").getAsString());
		assertEquals("您申请的职位“餐厅服务员”已到岗", notes.get(1).getAsJsonObject().get("notify_body").getAsString());
		assertEquals("您申请的职位“餐厅服务员”已录用", notes.get(2).getAsJsonObject().get("notify_body").getAsString());
	}
}

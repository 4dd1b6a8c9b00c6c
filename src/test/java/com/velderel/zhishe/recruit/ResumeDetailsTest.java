/*
 * Drives the resume details screen under Robolectric against the test server's store, checking
 * what a certified employer, another personal user, a logged-out visitor and the resume's owner
 * see and may do. Each test seeds a resume with createResume, signs in the viewer, then opens the
 * screen through resume(), which builds the same intent the lists or the own preview use.
 * Assertions read both the rendered views and the rows the screen's requests left in the server
 * tables. The last sign-in decides which viewer the screen sees, so the order of signIn calls
 * matters.
 */
package com.velderel.zhishe.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.velderel.zhishe.activity.user_center.personal.ActivityMyResumeDetails;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.login.model.UserInfo;
import com.velderel.zhishewang.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 3: viewing a resume; employers see the phone, call and collect it, others see it masked. */
public class ResumeDetailsTest extends RecruitTestCase {

	/** As the resume lists open it (leibie "1"), or as the own resume list does (no leibie). */
	private ActivityMyResumeDetails resume(String resumeId, boolean leibie) {
		// resumeId is always set; leibie is added only for list-style openings, and leaving it out
		// is what makes the screen open as the owner's preview.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMyResumeDetails.class)
				.putExtra("resumeId", resumeId);
		if (leibie) intent.putExtra("leibie", "1");
		return open(ActivityMyResumeDetails.class, intent);
	}

	@Test
	public void employerSeesTheWholeResumeCallsAndCollectsIt() {
		// The seeker signs in first to own the resume; signing in the certified employer
		// afterwards makes the employer the viewer.
		String resumeId = createResume(signIn("13700000001", "1"), "张三", "1");
		UserInfo boss = signInCertified("13900000001");

		ActivityMyResumeDetails a = resume(resumeId, true);
		assertEquals("张三", text(a, R.id.tv_name));
		assertEquals("男", text(a, R.id.tv_gender));
		assertEquals("1995-6-1", text(a, R.id.tv_birthday));
		assertEquals("北京北京市海淀区", text(a, R.id.tv_address));
		assertEquals("13700000001", text(a, R.id.tv_mobile));
		assertEquals("服务员", text(a, R.id.tv_job_type));
		assertEquals("踏实肯干", text(a, R.id.tv_readme));
		assertEquals("两年餐厅经验", text(a, R.id.tv_work_experience));
		// A single open of the details leaves the browse count of the resume row at "1".
		assertEquals("1", server.store.table("resume").find(resumeId).str("browse"));

		click(a, R.id.tv_call);
		// The call button only starts a dial intent carrying the resume's mobile; nothing places
		// the call.
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13700000001", dial.getDataString());

		click(a, R.id.tv_favirate);
		assertEquals("恭喜你收藏简历成功！", toast());
		// Exactly one collection row for the employer proves the first tap stored it; the second
		// tap is then refused as a duplicate.
		assertEquals(1, server.store.table("resume_collection").where(c -> boss.id.equals(c.str("uid"))).size());
		click(a, R.id.tv_favirate);
		assertEquals("该简历你已经收藏过！", toast());
	}

	@Test
	public void othersSeeThePhoneMaskedAndNoCallOrCollect() {
		String resumeId = createResume(signIn("13700000001", "1"), "张三", "1");
		// the owner's own preview (resume&action=info) shows the login mobile, masked for personal users
		ActivityMyResumeDetails own = resume(resumeId, false);
		assertEquals("张三", text(own, R.id.tv_name));
		// The mask keeps the first seven digits and replaces the last four with asterisks:
		// 13700000001 becomes 1370000****.
		assertEquals("1370000****", text(own, R.id.tv_mobile));

		// A second personal user becomes the viewer; for them the call and collect buttons stay
		// hidden.
		signIn("13700000002", "1");
		ActivityMyResumeDetails personal = resume(resumeId, true);
		assertEquals("1370000****", text(personal, R.id.tv_mobile));
		assertFalse(shown(personal, R.id.tv_call));
		assertFalse(shown(personal, R.id.tv_favirate));

		// Clearing both the in-memory user and the saved settings leaves no login to restore, so
		// this is a fully logged-out visitor.
		LoginInfo.mUserInfo = null;
		RuntimeEnvironment.getApplication().getSharedPreferences(LoginInfo.App_Setting, Context.MODE_PRIVATE).edit().clear()
				.commit();
		ActivityMyResumeDetails visitor = resume(resumeId, true);
		assertEquals("张三", text(visitor, R.id.tv_name));
		assertEquals("1370000****", text(visitor, R.id.tv_mobile));
		assertFalse(shown(visitor, R.id.tv_call));
	}

	@Test
	public void collectingOnesOwnResumeOrWithoutLoginIsRefused() {
		// The employer opens their own resume and sees the collect button, but collecting it is
		// refused.
		UserInfo boss = signInCertified("13900000001");
		String own = createResume(boss, "王经理", "1");
		ActivityMyResumeDetails a = resume(own, true);
		assertTrue(shown(a, R.id.tv_favirate));
		click(a, R.id.tv_favirate);
		assertEquals("不能收藏自己发布的信息！", toast());
		ActivityMyResumeDetails gone = resume("999", true); // deleted meanwhile: nothing loads
		// With no resume loaded the screen refuses with a not-found message rather than a login
		// one.
		click(gone, R.id.tv_favirate);
		assertEquals("没有找到要收藏的信息！", toast());

		// saved as an employer, but not yet logged in again since the app started
		String other = createResume(signIn("13700000001", "1"), "张三", "1");
		// logIn for the employer, followed by clearing mUserInfo, leaves a login only in saved
		// settings, and collecting then asks to log in.
		logIn("13900000001");
		LoginInfo.mUserInfo = null;
		ActivityMyResumeDetails b = resume(other, true);
		click(b, R.id.tv_favirate);
		assertEquals("你还没有登录，请先登录！", toast());
		// None of the refusals in this test left a collection row.
		assertTrue(server.store.table("resume_collection").where(c -> true).isEmpty());
	}
}

/*
 * Opens the posting details screen with details(), which passes only the posting id, against
 * postings seeded on the server. It checks three things: the field texts for a logged-out visitor,
 * the apply, collect and call actions for a signed-in seeker, and the refusals for a missing
 * posting, a missing resume and repeated actions. Server rows are read straight from server.store
 * to see what each click wrote.
 */
package com.velderel.zhishe.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.common.util.TimeUtil;
import com.velderel.server.Store.Row;
import com.velderel.zhishe.activity.ActivityRecruitmentDetails;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.login.model.UserInfo;
import com.velderel.zhishewang.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 1: viewing a posting logged out and in; applying, collecting, calling. */
public class RecruitmentDetailsTest extends RecruitTestCase {

	private ActivityRecruitmentDetails details(String recruitId) {
		return open(ActivityRecruitmentDetails.class, new Intent(RuntimeEnvironment.getApplication(),
				ActivityRecruitmentDetails.class).putExtra("recruitmentId", recruitId));
	}

	@Test
	public void loggedOutSeesEveryFieldByNameWithThePhoneMaskedAndNoActions() {
		UserInfo boss = signInCertified("13900000001");
		String id = postRecruit(boss, "1");
		UserInfo seeker = signIn("13700000001", "1");
		createResume(seeker, "张三", "1");
		apply(seeker, id);
		// Clearing both the in-memory user and the saved preferences leaves the screen with no
		// login at all, so no automatic sign-in happens.
		LoginInfo.mUserInfo = null;
		RuntimeEnvironment.getApplication().getSharedPreferences(LoginInfo.App_Setting, Context.MODE_PRIVATE).edit().clear()
				.commit();

		ActivityRecruitmentDetails a = details(id);

		assertEquals("餐厅服务员", text(a, R.id.tv_recruitment_name));
		assertEquals("全职", text(a, R.id.tv_job_type));
		assertEquals("长期", text(a, R.id.tv_nature_of_work));
		assertEquals("服务员", text(a, R.id.tv_position_type));
		assertEquals("3人", text(a, R.id.tv_recruit_num));
		// The coded fields postRecruit sent (job type, education, experience, region, welfare) are
		// checked here as the names the screen shows.
		assertEquals("本科", text(a, R.id.tv_xueli));
		assertEquals("1-2年", text(a, R.id.tv_work_experience));
		assertEquals("5000月结", text(a, R.id.tv_salary));
		// Welfare "1,2" gives two names, each followed by two spaces, trailing spaces included.
		assertEquals("五险一金  包吃  ", text(a, R.id.tv_welfare));
		assertEquals("负责点餐和传菜", text(a, R.id.tv_work_content));
		assertEquals("公司13900000001", text(a, R.id.tv_company_name));
		assertEquals("公司简介", text(a, R.id.tv_company_jianjie));
		assertEquals("已认证", text(a, R.id.tv_verify));
		assertEquals("北京市海淀区", text(a, R.id.tv_location));
		assertEquals("中关村大街1号", text(a, R.id.tv_address));
		assertEquals("联系人：王经理", text(a, R.id.tv_contacts));
		// The first opening already counts as one view.
		assertEquals("1", text(a, R.id.tv_browse_num));
		String time = server.store.table("recruit").find(id).str("time");
		// Only the date part is shown: the first ten characters of the formatted time.
		assertEquals(TimeUtil.timesOne(time).substring(0, 10), text(a, R.id.tv_recruit_time));
		assertEquals("已联系的工作的人(1)", text(a, R.id.tv_person_num));
		assertEquals(2, ((LinearLayout) a.findViewById(R.id.lin_users)).getChildCount());

		// Logged out, the last four digits of the contact phone are masked.
		assertEquals("联系方式：1380013****", text(a, R.id.tv_contacts_phone));
		assertFalse(shown(a, R.id.ll_call));
		assertFalse(shown(a, R.id.lin_collect));
		assertFalse(shown(a, R.id.tv_apply_job));
		assertEquals("[登陆后可查看]", text(a, R.id.tv_watch_pinglun));
		// each opening counts a view
		assertEquals("2", text(details(id), R.id.tv_browse_num));
	}

	@Test
	public void loggedInSeekerAppliesWithTheDefaultResumeCollectsAndCalls() {
		UserInfo boss = signInCertified("13900000001");
		String id = postRecruit(boss, "1");
		UserInfo seeker = signIn("13700000001", "1");
		createResume(seeker, "张三", "1");
		String second = createResume(seeker, "张三", "1");
		// The second resume is made the default, so the delivery row must name it rather than the
		// first.
		call("resume/default", "token", seeker.token, "uid", seeker.id, "resume_id", second);

		ActivityRecruitmentDetails a = details(id);
		assertEquals("联系方式：13800138000", text(a, R.id.tv_contacts_phone));
		assertEquals("查看评论", text(a, R.id.tv_watch_pinglun));
		assertTrue(shown(a, R.id.tr_not_show));

		click(a, R.id.tv_apply_job);
		assertEquals("申请职位成功", toast());
		Row delivery = server.store.table("delivery").first(d -> seeker.id.equals(d.str("uid")));
		assertEquals(id, delivery.str("recruit_id"));
		assertEquals(second, delivery.str("resume_id"));
		// A new application is stored with state 1.
		assertEquals("1", delivery.str("state"));

		click(a, R.id.lin_collect);
		assertEquals("收藏职位成功", toast());
		assertNotNull(server.store.table("recruit_collection").first(c -> seeker.id.equals(c.str("uid")) && id.equals(c.str("recruit_id"))));

		click(a, R.id.ll_call);
		// The dial intent carries the full, unmasked number.
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800138000", dial.getData().toString());
	}

	@Test
	public void tapsOnAPostingTheServerNoLongerHasSendAndOpenNothing() {
		signIn("13700000003", "1");
		// No posting has id 999, so the screen opens with empty fields.
		ActivityRecruitmentDetails a = details("999");
		assertEquals("", text(a, R.id.tv_recruitment_name));
		// Cleared after opening, so only requests sent by the three clicks could appear in the
		// log.
		server.log.clear();
		click(a, R.id.lin_users);
		click(a, R.id.tv_apply_job);
		click(a, R.id.lin_collect);
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(server.log.isEmpty());
	}

	@Test
	public void applyingTwiceWithoutAResumeAndCollectingTwiceAreRefusedWithTheServersMessage() {
		UserInfo boss = signInCertified("13900000001");
		String id = postRecruit(boss, "1");
		signIn("13700000002", "1");
		ActivityRecruitmentDetails a = details(id);
		click(a, R.id.tv_apply_job);
		assertEquals("请先创建简历", toast());
		// The refusal writes no delivery row.
		assertTrue(server.store.table("delivery").where(d -> true).isEmpty());

		createResume(LoginInfo.mUserInfo, "李四", "2");
		click(a, R.id.tv_apply_job);
		assertEquals("申请职位成功", toast());
		click(a, R.id.tv_apply_job);
		assertEquals("您已经申请过该职位", toast());
		// The repeated apply leaves exactly one delivery row.
		assertEquals(1, server.store.table("delivery").where(d -> true).size());

		click(a, R.id.lin_collect);
		// Only the second collect is refused; the first succeeds.
		click(a, R.id.lin_collect);
		assertEquals("您已经收藏过该职位", toast());
	}
}

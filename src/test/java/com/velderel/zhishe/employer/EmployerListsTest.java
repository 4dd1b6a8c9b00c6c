/*
 * Exercises three enterprise-center lists: the employer's postings, collected resumes and system
 * notifications. Each test seeds the server through sign-ins, postings, resumes, applications and
 * API calls, then opens the screen and reads rows from the adapter behind its pull-to-refresh
 * list. The lists show ten rows at first and pull-up appends the rest. After a confirmed delete, a
 * list shows its first page again. Deletes are checked both on screen and in the server's store
 * tables.
 */
package com.velderel.zhishe.employer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.common.util.MyUrlUtils;
import com.common.util.TimeUtil;
import com.velderel.zhishe.activity.ActivityRecruitmentDetails;
import com.velderel.zhishe.activity.user_center.enterprise.ActivityCollect;
import com.velderel.zhishe.activity.user_center.enterprise.ActivityMyRecruitmentList;
import com.velderel.zhishe.activity.user_center.enterprise.ActivityNewNotification;
import com.velderel.zhishe.activity.user_center.personal.ActivityMyResumeDetails;
import com.velderel.zhishe.login.model.UserInfo;
import com.velderel.zhishewang.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Jobs 23, 26, 27: my postings, collected resumes, system notifications (the enterprise center's lists). */
public class EmployerListsTest extends EmployerTestCase {

	/**
	 * The "company" extra is passed on to the details screen when a row is opened, as the first
	 * test checks.
	 */
	private ActivityMyRecruitmentList myPostings() {
		return open(ActivityMyRecruitmentList.class, new Intent(RuntimeEnvironment.getApplication(),
				ActivityMyRecruitmentList.class).putExtra("company", "个人中心"));
	}

	private ActivityCollect collectedResumes() {
		return open(ActivityCollect.class, new Intent(RuntimeEnvironment.getApplication(), ActivityCollect.class));
	}

	/**
	 * Looks up text within one row view; rows come from the adapter and are not part of the
	 * activity's layout.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Ticking marks the row's item for deletion; the recycled-row test shows the adapter keeps
	 * this per item.
	 */
	private static void tick(View row, int id) {
		((CheckBox) row.findViewById(id)).setChecked(true);
	}

	@Test
	public void managesPostingsOpensOneAndDeletesTheTickedWithItsApplications() {
		// The employer is certified, since the posting form is shown only to a certified company.
		UserInfo boss = signInCertified("13900000023");
		String fullTime = postRecruit(boss, "1");
		// Type "1" is listed as full-time and "3" as 兼职. The part-time posting is made last, so it
		// is newest and row 0.
		String partTime = postRecruit(boss, "3");
		UserInfo seeker = signIn("13700000023", "1");
		createResume(seeker, "张三", "1");
		apply(seeker, partTime);
		// The session switches back to the employer after the seeker applies, so the list is the
		// owner's.
		logIn("13900000023");

		ActivityMyRecruitmentList a = myPostings();
		assertEquals("我的招聘", text(a, R.id.tv_titles));
		assertEquals(2, rows(a, R.id.pull_recruitment_list).getCount());
		View newest = row(a, R.id.pull_recruitment_list, 0);
		assertEquals("餐厅服务员 兼职 北京市-海淀区 本科", String.join(" ", text(newest, R.id.tv_recruitment_name),
				text(newest, R.id.tv_recruitment_type), text(newest, R.id.tv_location), text(newest, R.id.tv_xueli)));
		String time = server.store.table("recruit").find(partTime).str("time");
		// The row shows only the first ten characters of TimeUtil.timesOne applied to the stored
		// time.
		assertEquals("发布时间：" + TimeUtil.timesOne(time).substring(0, 10), text(newest, R.id.tv_recruitment_time));

		// tapRow skips the header row. The details intent carries the posting id, the
		// passed-through 个人中心 extra and the posting's type name.
		tapRow(a, R.id.pull_recruitment_list, 0);
		Intent details = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityRecruitmentDetails.class.getName(), details.getComponent().getClassName());
		assertEquals(partTime, details.getStringExtra("recruitmentId"));
		assertEquals("个人中心", details.getStringExtra("company"));
		assertEquals("兼职", details.getStringExtra("fromClassify"));

		tick(newest, R.id.chk_is_selected);
		click(a, com.velderel.login.R.id.iv_del);
		// The confirm button is found in the newest popup window, and waitForHttp lets the delete
		// and reload finish.
		popup(R.id.tv_confirm).performClick();
		waitForHttp();
		assertEquals(1, rows(a, R.id.pull_recruitment_list).getCount());
		assertNull(server.store.table("recruit").find(partTime));
		assertNotNull(server.store.table("recruit").find(fullTime));
		// The seeker's application to the deleted posting is removed with it.
		assertNull(server.store.table("delivery").first(d -> true));
	}

	@Test
	public void managesCollectedResumesOpensOneWithoutCollectAndDeletesTheTicked() {
		UserInfo seeker = signIn("13700000026", "1");
		String first = createResume(seeker, "张三", "1");
		String second = createResume(seeker, "李四", "2");
		UserInfo boss = signIn("13900000026", "2");
		// Resumes are collected through the API directly. The second, 李四's, is newest and heads
		// the list, shown as 全职.
		call("resume_collection/sub", "token", boss.token, "uid", boss.id, "resume_id", first);
		call("resume_collection/sub", "token", boss.token, "uid", boss.id, "resume_id", second);

		ActivityCollect a = collectedResumes();
		assertEquals("简历收藏", text(a, R.id.tv_titles));
		assertEquals(2, rows(a, R.id.pull_my_need).getCount());
		View newest = row(a, R.id.pull_my_need, 0);
		assertEquals("李四的简历 全职 北京市海淀区", String.join(" ", text(newest, R.id.tv_myneed_name),
				text(newest, R.id.tv_resume_type), text(newest, R.id.tv_eara_name)));
		String collected = server.store.table("resume_collection").first(c -> second.equals(c.str("resume_id"))).str("time");
		assertEquals(TimeUtil.timesOne(collected), text(newest, R.id.tv_add_time));

		// Row 1 is 张三's resume. Its intent carries leibie "1", the resume id and isShowCollect set
		// to false.
		tapRow(a, R.id.pull_my_need, 1);
		Intent resume = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityMyResumeDetails.class.getName(), resume.getComponent().getClassName());
		assertEquals("1", resume.getStringExtra("leibie"));
		assertEquals(first, resume.getStringExtra("resumeId"));
		assertFalse(resume.getBooleanExtra("isShowCollect", true));

		tick(newest, R.id.is_selected);
		// On this screen tv_cancel is the delete button, confirmed through the popup like the
		// postings list.
		click(a, com.velderel.login.R.id.tv_cancel);
		popup(R.id.tv_confirm).performClick();
		waitForHttp();
		assertEquals(1, rows(a, R.id.pull_my_need).getCount());
		assertEquals("张三的简历", text(row(a, R.id.pull_my_need, 0), R.id.tv_myneed_name));
		assertNull(server.store.table("resume_collection").first(c -> second.equals(c.str("resume_id"))));
		assertNotNull(server.store.table("resume").find(second)); // the resume itself stays
	}

	@Test
	public void readsSystemNotificationsNewestFirstAndPullsUpTheNextPage() {
		UserInfo boss = signIn("13900000027", "2");
		// Each round certifies and is decided at once, and only the last round (i == 11) is
		// approved. That gives this employer 12 notices: the newest an approval, the one before it
		// a refusal.
		for (int i = 0; i < 12; i++) {
			call("company/cert", "token", boss.token, "uid", boss.id, "company_name", "某公司", "company_address", "北京",
					"company_type", "1", "company_text", "简介");
			server.decideCompany(boss.id, i == 11);
		}
		UserInfo other = signIn("13900000028", "2"); // another's decisions are not listed
		call("company/cert", "token", other.token, "uid", other.id, "company_name", "别家", "company_address", "北京",
				"company_type", "1", "company_text", "简介");
		server.decideCompany(other.id, false);
		// The session switches back to the first employer, whose notices are listed.
		logIn("13900000027");

		ActivityNewNotification a = open(ActivityNewNotification.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityNewNotification.class));
		assertEquals("最新通知", text(a, R.id.tv_titles));
		// Ten notices show at first, newest first.
		assertEquals(10, rows(a, R.id.pull_notification_list).getCount());
		View newest = row(a, R.id.pull_notification_list, 0);
		assertEquals("您的企业认证已通过审核", text(newest, R.id.tv_inform_content));
		// The time is shown as year-month-day and hour:minute, without seconds.
		assertTrue(text(newest, R.id.tv_inform_time).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
		assertEquals("您的企业认证未通过审核", text(row(a, R.id.pull_notification_list, 1), R.id.tv_inform_content));

		pullUp(a, R.id.pull_notification_list);
		// The pull-up appends the remaining two of twelve.
		assertEquals(12, rows(a, R.id.pull_notification_list).getCount());
	}

	@Test
	public void deletingWithNothingTickedIsRefusedAndAnothersPostingOnlyLosesMyApplication() {
		UserInfo boss = signInCertified("13900000029");
		String posting = postRecruit(boss, "1");
		ActivityMyRecruitmentList postings = myPostings();
		// With nothing ticked, each screen refuses with its own message and nothing is deleted.
		click(postings, com.velderel.login.R.id.iv_del);
		assertEquals("请先选中要删除的信息", toast());
		ActivityCollect resumes = collectedResumes(); // none collected
		click(resumes, com.velderel.login.R.id.tv_cancel);
		assertEquals("请选择要删除的信息", toast());
		assertNotNull(server.store.table("recruit").find(posting));

		// "我的应聘" deletes with the same call: an applicant withdraws, the posting stays
		UserInfo seeker = signIn("13700000029", "1");
		createResume(seeker, "张三", "1");
		apply(seeker, posting);
		// The applicant's deletion through user_recruit/del removes only the delivery row, and the
		// posting stays in the store.
		assertEquals("10000", call("user_recruit/del", "token", seeker.token, "uid", seeker.id, "recruit_id", posting)
				.get("code").getAsString());
		assertNotNull(server.store.table("recruit").find(posting));
		assertNull(server.store.table("delivery").first(d -> true));
	}

	@Test
	public void pullUpPagesCollectedResumesAndADeleteShowsTheFirstPageAgain() {
		UserInfo seeker = signIn("13700000030", "1");
		UserInfo boss = signIn("13900000030", "2");
		// Twelve resumes 张0 to 张11 are collected in order, so 张11 is newest and heads the list.
		for (int i = 0; i < 12; i++)
			call("resume_collection/sub", "token", boss.token, "uid", boss.id, "resume_id", createResume(seeker, "张" + i, "1"));

		ActivityCollect a = collectedResumes();
		assertEquals(10, rows(a, R.id.pull_my_need).getCount());
		pullUp(a, R.id.pull_my_need);
		assertEquals(12, rows(a, R.id.pull_my_need).getCount());

		// Deleting row 0 (张11) leaves 11. The reload shows the first ten, 张10 down to 张1, which
		// the loop below checks as 10 - i.
		tick(row(a, R.id.pull_my_need, 0), R.id.is_selected);
		click(a, com.velderel.login.R.id.tv_cancel);
		popup(R.id.tv_confirm).performClick();
		waitForHttp();
		assertEquals(10, rows(a, R.id.pull_my_need).getCount());
		for (int i = 0; i < 10; i++)
			assertEquals("张" + (10 - i) + "的简历", text(row(a, R.id.pull_my_need, i), R.id.tv_myneed_name));
	}

	@Test
	public void aDeleteAfterTheSecondPageOfPostingsShowsTheFirstPageAgainAndARecycledRowShowsItsOwnTick() {
		UserInfo boss = signInCertified("13900000031");
		// Eleven postings fill the first page and put one on the second.
		String[] postings = new String[11];
		for (int i = 0; i < 11; i++)
			postings[i] = postRecruit(boss, "1");

		ActivityMyRecruitmentList a = myPostings();
		pullUp(a, R.id.pull_recruitment_list);
		assertEquals(11, rows(a, R.id.pull_recruitment_list).getCount());

		View first = row(a, R.id.pull_recruitment_list, 0);
		tick(first, R.id.chk_is_selected);
		// Binding position 1 onto the ticked row's view must show position 1's own unticked state.
		// A tick left on the reused view would fail here.
		CheckBox recycled = rows(a, R.id.pull_recruitment_list).getView(1, first, null).findViewById(R.id.chk_is_selected);
		assertFalse(recycled.isChecked());
		// Row 0 is the newest posting, postings[10], which the delete removes.
		tick(row(a, R.id.pull_recruitment_list, 0), R.id.chk_is_selected);
		click(a, com.velderel.login.R.id.iv_del);
		popup(R.id.tv_confirm).performClick();
		waitForHttp();
		assertNull(server.store.table("recruit").find(postings[10]));
		// After the delete, the first page shows the ten remaining postings.
		assertEquals(10, rows(a, R.id.pull_recruitment_list).getCount());
	}

	@Test
	public void listsThatCouldNotLoadRefuseADeleteAndEndAPullUp() {
		signInCertified("13900000032");
		MyUrlUtils.mPort = 1; // offline: nothing answers there
		ActivityMyRecruitmentList postings = myPostings();
		// No list could load, so a delete is refused like an empty selection. The pull-ups below
		// must end without a list to refresh.
		click(postings, com.velderel.login.R.id.iv_del);
		assertEquals("请先选中要删除的信息", toast());
		pullUp(postings, R.id.pull_recruitment_list);
		ActivityNewNotification notifications = open(ActivityNewNotification.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityNewNotification.class));
		pullUp(notifications, R.id.pull_notification_list);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // each pull-up's delayed end, with no list
	}
}

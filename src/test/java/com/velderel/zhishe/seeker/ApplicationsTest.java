/*
 * Exercises the seeker's application screens: the four-stage part-time list in ActivityMyApply,
 * the full-time list in ActivityMyEmployList and the notification list in ActivityMymessage. The
 * @Before signs in a certified employer and then the seeker and gives the seeker a resume.
 * applied() posts a job and applies to it, and move() advances an application to a stage, so each
 * test builds exactly the rows it expects. TABS and LISTS are index-aligned, index i naming both
 * the tab to click and the pull list that shows that stage. Several tests cover the pager dropping
 * and rebuilding stage pages, recreation of the screen and paging ten rows at a time.
 */
package com.velderel.zhishe.seeker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.zhishe.activity.ActivityRecruitmentDetails;
import com.velderel.zhishe.activity.user_center.personal.ActivityMyApply;
import com.velderel.zhishe.activity.user_center.personal.ActivityMyEmployList;
import com.velderel.zhishe.activity.user_center.personal.ActivityMymessage;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.login.model.UserInfo;
import com.velderel.zhishe.model.EmployListEntity;
import com.velderel.zhishe.model.MyParttimeApplyEntity;
import com.velderel.zhishewang.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Jobs 18-20: part-time applications by stage, full-time applications, job notifications. */
public class ApplicationsTest extends SeekerTestCase {
	/**
	 * Same order as LISTS and as the currentIndex extra, so TABS[i] shows the list in LISTS[i].
	 */
	private static final int[] TABS = { R.id.tv_yibaoming, R.id.tv_yiluyong, R.id.tv_yidaogang, R.id.tv_yijiesuan };
	private static final int[] LISTS = { R.id.pull_yi_baoming, R.id.pull_yi_luyong, R.id.pull_yi_daogang, R.id.pull_yi_jiesuan };
	private UserInfo boss;
	private UserInfo me;

	@Before
	public void employerAndSeeker() {
		// The seeker signs in after the employer, so the screens load for the seeker.
		boss = signInCertified("13900000001");
		me = signIn("13700000001", "1");
		// The resume is in place before any apply(), and delivery rows refer to a resume_id.
		createResume(me, "张三", "1");
	}

	/** A posting of this recruit type ("1" 全职, "2" 实习, "3" 兼职, "4" 学生兼职) that the seeker has applied to. */
	private String applied(String type) {
		String id = postRecruit(boss, type);
		apply(me, id);
		return id;
	}

	/** As the "我的" tab opens 我的申请 on one stage (0 已报名 ... 3 已结算). */
	private ActivityMyApply myApply(int stage) {
		return open(ActivityMyApply.class, intent(ActivityMyApply.class).putExtra("currentIndex", stage));
	}

	private static String idAt(Adapter rows, int position) {
		// The id compared here equals the posting id returned by postRecruit, so these rows carry
		// the recruit id.
		return ((MyParttimeApplyEntity) rows.getItem(position)).id;
	}

	@Test
	public void tracksPartTimeApplicationsByStageCancelsAndOpensTheJob() {
		String applying = applied("3");
		String hired = applied("4");
		// Only the second application is moved, to stage "2", leaving one row in 已报名 and one in
		// 已录用.
		move(boss, hired, me, "2");

		ActivityMyApply a = myApply(0);
		assertEquals("我的申请", text(a, R.id.tv_titles));
		Adapter rows = rows(a, R.id.pull_yi_baoming);
		assertEquals(1, rows.getCount());
		assertEquals(applying, idAt(rows, 0));
		// The row's displayed fields are joined with | so one assertion checks them all in order.
		assertEquals("餐厅服务员|公司13900000001|已认证|长期|5000月结|" + today(), cell(rows, 0, R.id.tv_supply_name) + "|"
				+ cell(rows, 0, R.id.tv_company_name) + "|" + cell(rows, 0, R.id.tv_cert_status) + "|"
				+ cell(rows, 0, R.id.tv_supply_type) + "|" + cell(rows, 0, R.id.tv_money) + "|"
				+ cell(rows, 0, R.id.tv_supply_time));

		ListView list = ((PullToRefreshListView) a.findViewById(R.id.pull_yi_baoming)).getRefreshableView();
		list.performItemClick(null, 1, 1); // below the pull header
		Intent details = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityRecruitmentDetails.class.getName(), details.getComponent().getClassName());
		assertEquals(applying, details.getStringExtra("recruitmentId"));

		click(a, R.id.tv_yiluyong);
		Adapter hiredRows = rows(a, R.id.pull_yi_luyong);
		assertEquals(1, hiredRows.getCount());
		assertEquals(hired, idAt(hiredRows, 0));
		((PullToRefreshListView) a.findViewById(R.id.pull_yi_luyong)).getRefreshableView().performItemClick(null, 1, 1);
		assertNull(shadowOf(a).getNextStartedActivity()); // only the first stage opens the job

		// The cancel control on the first list row removes the application: after the request the
		// row leaves the adapter and its delivery row leaves the store, while the 已录用 list keeps
		// its row.
		list.getChildAt(1).findViewById(R.id.tr_del_apply).performClick(); // 取消申请
		waitForHttp();
		assertEquals(0, rows.getCount());
		assertNull(server.store.table("delivery").first(d -> applying.equals(d.str("recruit_id"))));
		assertEquals(1, hiredRows.getCount());
	}

	@Test
	public void eachStageListsOnlyItsStateAndACancelledApplicationLeavesIt() {
		// stage[i] ends in stage index i: the loop moves stage[1] to "2", stage[2] to "3" and
		// stage[3] to "4", while stage[0] stays applied.
		String[] stage = { applied("3"), applied("3"), applied("4"), applied("3") };
		for (int s = 2; s <= 4; s++) move(boss, stage[s - 1], me, String.valueOf(s));
		applied("1"); // full-time: never in these lists

		ActivityMyApply a = myApply(2);
		// Tabs are visited out of order, starting from the stage the screen opened on, so each
		// list must show only its own row whatever the path.
		for (int tab : new int[] { 2, 0, 1, 3 }) {
			click(a, TABS[tab]);
			Adapter rows = rows(a, LISTS[tab]);
			assertEquals(1, rows.getCount());
			assertEquals(stage[tab], idAt(rows, 0));
		}

		click(a, TABS[2]);
		ListView arrived = ((PullToRefreshListView) a.findViewById(R.id.pull_yi_daogang)).getRefreshableView();
		// The row view is bound straight from the adapter rather than taken from the ListView
		// children before its cancel control is clicked.
		rows(a, R.id.pull_yi_daogang).getView(0, null, arrived).findViewById(R.id.tr_del_apply).performClick();
		waitForHttp();
		assertEquals(0, rows(a, R.id.pull_yi_daogang).getCount());
		// Five applications were made, the full-time one included, so four delivery rows left
		// means the cancel removed exactly one.
		assertEquals(4, server.store.table("delivery").where(d -> me.id.equals(d.str("uid"))).size());

		// A fresh screen confirms the cancelled application stays out of 已到岗 after reloading,
		// while 已结算 keeps its row.
		ActivityMyApply again = myApply(2);
		assertEquals(0, rows(again, R.id.pull_yi_daogang).getCount());
		click(again, TABS[3]);
		assertEquals(stage[3], idAt(rows(again, R.id.pull_yi_jiesuan), 0));
	}

	@Test
	public void aRecreatedScreenStillFillsItsStages() {
		String applying = applied("3");
		String hired = applied("4");
		move(boss, hired, me, "2");
		// Built with a controller rather than open() so the same activity can be recreated later.
		ActivityController<ActivityMyApply> screen = Robolectric.buildActivity(ActivityMyApply.class,
				intent(ActivityMyApply.class)).setup();
		waitForHttp();
		screen.recreate(); // e.g. after a rotation
		// Waiting again lets the recreated instance's requests answer before its lists are read.
		waitForHttp();
		ActivityMyApply a = screen.get();
		assertEquals(applying, idAt(rows(a, R.id.pull_yi_baoming), 0));
		click(a, R.id.tv_yiluyong);
		assertEquals(hired, idAt(rows(a, R.id.pull_yi_luyong), 0));
	}

	@Test
	public void aStageListDroppedByThePagerComesBackWithItsRowsAndNewOnes() {
		String[] stage = { applied("3"), applied("3"), applied("4"), applied("3") };
		for (int s = 2; s <= 4; s++) move(boss, stage[s - 1], me, String.valueOf(s));

		ActivityMyApply a = myApply(0);
		// Expected row count per stage; 已报名 rises to 2 once the extra application is made
		// mid-loop.
		int[] counts = { 1, 1, 1, 1 };
		for (int tab : new int[] { 1, 2, 3, 2, 1, 0, 1, 2, 3 }) { // each page leaves the pager two steps away
			// The extra application is made on the first visit to 已到岗, while 已报名 is away, so the
			// later visit to tab 0 must show both rows.
			if (tab == 2 && counts[0] == 1) {
				applied("3"); // applied meanwhile: 已报名 shows it when it comes back
				counts[0] = 2;
			}
			click(a, TABS[tab]);
			assertEquals(counts[tab], rows(a, LISTS[tab]).getCount());
		}
	}

	@Test
	public void pullingUpAStageNotYetLoadedWaitsForItsFirstPage() {
		// 已录用 has not been shown yet, so its list has no adapter.
		PullToRefreshListView pull = (PullToRefreshListView) myApply(0).findViewById(R.id.pull_yi_luyong);
		pullList(pull, false);
		// A pull-up before the first page has loaded leaves the adapter null instead of fetching a
		// later page.
		assertNull(rows(pull));
	}

	@Test
	public void aPagedStageMadeAgainOrChosenAgainListsItsFirstPageOnce() {
		// Eleven applications make a first page of ten and a second page of one.
		for (int i = 0; i < 11; i++) applied("3");
		ActivityMyApply a = myApply(0);
		PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.pull_yi_baoming);
		// The pull-up loads the second page: 10 + 1 = 11 rows.
		pullList(pull, false);
		assertEquals(11, rows(pull).getCount());
		for (int tab : new int[] { 1, 2, 1 }) click(a, TABS[tab]); // 已报名 left the pager and came back
		// The rebuilt list holds only the first page again, 10 rows, not those 10 appended to the
		// 11.
		assertEquals(10, rows(pull).getCount());

		pullList(pull, false);
		assertEquals(11, rows(pull).getCount());
		// Choosing the shown tab again also reloads only the first page, so the count drops from
		// 11 to 10 rather than growing.
		click(a, TABS[0]);
		assertEquals(10, rows(pull).getCount());
	}

	@Test
	public void showsFullTimeApplicationsWithTheirStateAndOpensOne() {
		// This posting is moved to stage "2", which the list shows as 已查看, while the untouched
		// internship shows 待处理.
		String viewed = applied("1");
		String internship = applied("2"); // an internship is listed too
		applied("3"); // part-time: not listed here
		move(boss, viewed, me, "2");

		ActivityMyEmployList a = open(ActivityMyEmployList.class, intent(ActivityMyEmployList.class));
		assertEquals("我的应聘", text(a, R.id.tv_titles));
		Adapter rows = rows(a, R.id.pull_employ_list);
		assertEquals(2, rows.getCount());
		assertEquals("餐厅服务员|公司13900000001|待处理|长期", cell(rows, 0, R.id.tv_recruitment_name) + "|"
				+ cell(rows, 0, R.id.tv_company_name) + "|" + cell(rows, 0, R.id.tv_waiting_status) + "|"
				+ cell(rows, 0, R.id.tv_working_property));
		assertEquals("已查看", cell(rows, 1, R.id.tv_waiting_status));

		ListView list = ((PullToRefreshListView) a.findViewById(R.id.pull_employ_list)).getRefreshableView();
		// Position 2 is the second data row below the pull header, the viewed posting.
		list.performItemClick(null, 2, 2);
		assertEquals(viewed, shadowOf(a).getNextStartedActivity().getStringExtra("recruitmentId"));

		// delete asks to tick a row first, then confirms in a popup; the list then reloads without it
		click(a, com.velderel.login.R.id.iv_del);
		assertEquals("请先选中要删除的信息", toast());
		((CheckBox) rows.getView(0, null, list).findViewById(R.id.chk_is_selected)).setChecked(true);
		click(a, com.velderel.login.R.id.iv_del);
		assertTrue(popupShowing());
		// Cancelling the popup hides it and deletes nothing.
		popup(com.velderel.login.R.id.tv_cancel).performClick();
		assertFalse(popupShowing());
		tickStaysWithItsRow(rows, list, R.id.chk_is_selected, 0, 1);
		click(a, com.velderel.login.R.id.iv_del);
		// Confirming deletes only the ticked internship application; the reloaded list keeps the
		// viewed one, unticked.
		popup(R.id.tv_confirm).performClick();
		waitForHttp();
		assertFalse(popupShowing());
		assertEquals(1, rows.getCount());
		assertEquals(viewed, ((EmployListEntity) rows.getItem(0)).id);
		assertFalse(((EmployListEntity) rows.getItem(0)).isChkSeleted());
		assertNull(server.store.table("delivery").first(d -> internship.equals(d.str("recruit_id"))));
	}

	@Test
	public void myApplicationsBeforeAnyListArrivesAskForATickAndStopThePullUp() {
		LoginInfo.mUserInfo = null; // the first list request fails
		ActivityMyEmployList a = open(ActivityMyEmployList.class, intent(ActivityMyEmployList.class));
		// With the first request failed the list has no adapter, yet delete still answers with the
		// tick prompt.
		assertNull(rows(a, R.id.pull_employ_list));
		click(a, com.velderel.login.R.id.iv_del);
		assertEquals("请先选中要删除的信息", toast());
		// A pull-up with no first page also leaves the list without an adapter.
		pullList((PullToRefreshListView) a.findViewById(R.id.pull_employ_list), false);
		assertNull(rows(a, R.id.pull_employ_list));
	}

	@Test
	public void notificationsComeTenAPageAndPullingDownReloadsTheFirst() {
		// Each of the four postings moves through stages 2, 3 and 4, giving three notifications
		// each: 12 in all.
		for (int i = 0; i < 4; i++) {
			String job = applied("3");
			for (int s = 2; s <= 4; s++) move(boss, job, me, String.valueOf(s));
		}
		ActivityMymessage a = open(ActivityMymessage.class, intent(ActivityMymessage.class));
		PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.pull_my_message);
		// The first page holds ten of the twelve notifications.
		assertEquals(10, rows(pull).getCount());
		pullList(pull, false);
		assertEquals(12, rows(pull).getCount());
		pull.setRefreshing(false); // as a pull down starts refreshing
		// Calling the pull-down listener directly reloads only the first page: refreshing ends,
		// the list is back to 10, and the newest, a 已结算 notice, leads.
		pulled(pull).onPullDownToRefresh(pull);
		waitForHttp();
		assertFalse(pull.isRefreshing());
		assertEquals(10, rows(pull).getCount());
		assertEquals("您申请的职位“餐厅服务员”已结算", cell(rows(pull), 0, R.id.tv_notify_body));
	}

	@Test
	public void readsJobNotificationsNewestFirst() {
		String job = applied("3");
		// Two moves give two notifications, listed newest first: 已到岗 above 已录用.
		move(boss, job, me, "2");
		move(boss, job, me, "3");

		ActivityMymessage a = open(ActivityMymessage.class, intent(ActivityMymessage.class));
		assertEquals("我的消息", text(a, R.id.tv_titles));
		Adapter rows = rows(a, R.id.pull_my_message);
		assertEquals(2, rows.getCount());
		assertEquals("您申请的职位“餐厅服务员”已到岗", cell(rows, 0, R.id.tv_notify_body));
		assertEquals("您申请的职位“餐厅服务员”已录用", cell(rows, 1, R.id.tv_notify_body));
		assertEquals("餐厅服务员|公司13900000001", cell(rows, 0, R.id.tv_recruit_name) + "|" + cell(rows, 0, R.id.tv_company_name));
		// Only the date is compared, so the check holds at any time of day.
		assertTrue(cell(rows, 0, R.id.tv_time).startsWith(today()));

		// Logged out, the screen shows the login prompt and sets no adapter on its list.
		LoginInfo.mUserInfo = null;
		ActivityMymessage out = open(ActivityMymessage.class, intent(ActivityMymessage.class));
		assertEquals("你还没有登录，请先登录！", toast());
		assertNull(rows(out, R.id.pull_my_message));
	}
}

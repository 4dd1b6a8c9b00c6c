/*
 * Checks the collected-jobs list: a seeker collects a full-time and a part-time posting from a
 * certified employer, and the list then shows them, opens one, and deletes a ticked one through a
 * confirm popup. After the delete the server's recruit_collection table is checked. A second test
 * points the app at a port with nothing answering, so each of the three collect screens fails to
 * load, and checks that delete on each still asks for a tick.
 */
package com.velderel.zhishe.seeker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.common.util.MyUrlUtils;
import com.velderel.zhishe.activity.ActivityRecruitmentDetails;
import com.velderel.zhishe.activity.user_center.ActivityCollectList;
import com.velderel.zhishe.activity.user_center.ActivityCompanyCollectList;
import com.velderel.zhishe.activity.user_center.ActivityNeedCollect;
import com.velderel.zhishe.login.model.UserInfo;
import com.velderel.zhishewang.R;

import org.junit.Test;

import java.util.Arrays;

/** Job 17: the collected jobs, opened, ticked and deleted. */
public class CollectedJobsTest extends SeekerTestCase {

	@Test
	public void opensTicksAndDeletesCollectedJobs() {
		UserInfo boss = signInCertified("13900000001");
		String fullTime = postRecruit(boss, "1");
		String partTime = postRecruit(boss, "3");
		UserInfo me = signIn("13700000001", "1");
		collect(me, fullTime);
		collect(me, partTime);

		ActivityCollectList a = open(ActivityCollectList.class, intent(ActivityCollectList.class));
		assertEquals("我的收藏", text(a, R.id.tv_titles));
		assertEquals("删除", text(a, R.id.tv_cancel));
		// This list is used as a plain ListView, and its adapter is read directly.
		ListView list = (ListView) a.findViewById(R.id.pull_collect_list);
		Adapter rows = list.getAdapter();
		// Rows come newest first, so row 0 is the part-time posting collected last; its displayed
		// fields are joined with | into one string.
		assertEquals(2, rows.getCount());
		assertEquals("长期|餐厅服务员|北京市海淀区|5000月结|" + today(), cell(rows, 0, R.id.tv_color) + "|"
				+ cell(rows, 0, R.id.tv_nickname) + "|" + cell(rows, 0, R.id.tv_location) + "|"
				+ cell(rows, 0, R.id.tv_settlement) + "|" + cell(rows, 0, R.id.tv_recruit_time));

		// Position 1 is the second row, the full-time posting collected first.
		list.performItemClick(null, 1, 1);
		Intent details = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityRecruitmentDetails.class.getName(), details.getComponent().getClassName());
		assertEquals(fullTime, details.getStringExtra("recruitmentId"));

		click(a, R.id.tv_cancel);
		// Delete with nothing ticked only shows a prompt.
		assertEquals("请选择要删除的信息", toast());
		tickStaysWithItsRow(rows, list, R.id.is_selected, 0, 1);
		((CheckBox) list.getChildAt(0).findViewById(R.id.is_selected)).setChecked(true); // the newest: part-time
		click(a, R.id.tv_cancel);
		// Confirming removes the ticked collection; one row stays in the list and one in the
		// store, for the full-time posting.
		popup(R.id.tv_confirm).performClick();
		waitForHttp();
		assertFalse(popupShowing());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, server.store.table("recruit_collection").where(c -> me.id.equals(c.str("uid"))).size());
		assertEquals(fullTime, server.store.table("recruit_collection").first(c -> true).str("recruit_id"));
	}

	@Test
	public void deleteOnACollectListThatCouldNotLoadAsksForATick() {
		signIn("13700000002", "1");
		MyUrlUtils.mPort = 1; // offline: nothing answers there
		// The same check runs on all three collect screens, and the assertion message names the
		// screen that fails.
		for (Class<? extends Activity> screen : Arrays.asList(ActivityCollectList.class,
				ActivityNeedCollect.class, ActivityCompanyCollectList.class)) {
			click(open(screen, intent(screen)), R.id.tv_cancel);
			assertEquals(screen.getSimpleName(), "请选择要删除的信息", toast());
		}
	}
}

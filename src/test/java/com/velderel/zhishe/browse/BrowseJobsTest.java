/*
 * Drives the job-browsing screens end to end against the server the base class holds. Each test
 * seeds postings or resumes through BrowseTestCase, then opens an activity with the extras a
 * caller would pass, reads list rows by view id and checks which screen and extras a tap starts.
 * Category screens hand a sub-type's title, mtitle and id to ActivityModuleClassificationList,
 * whose rows open ActivityRecruitmentDetails. Search and the promotion page are driven the same
 * way. Seeding always comes first, because a list shows only what the server answers when the
 * activity opens or is pulled.
 */
package com.velderel.zhishe.browse;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.velderel.zhishe.activity.ActivityHomeSearch;
import com.velderel.zhishe.activity.ActivityRecruitmentDetails;
import com.velderel.zhishe.activity.home.ActivityModuleClassificationList;
import com.velderel.zhishe.activity.home.ActivityQuanZhiList;
import com.velderel.zhishe.activity.home.ActivitySeach;
import com.velderel.zhishe.activity.home.ActivitySwfugw;
import com.velderel.zhishe.activity.home.MakeMoneyActivity;
import com.velderel.zhishe.activity.user_center.personal.ActivityMyResumeDetails;
import com.velderel.zhishe.login.model.UserInfo;
import com.velderel.zhishe.model.JobTypeEntity;
import com.velderel.zhishe.model.QuanZhiClassifyEntity;
import com.velderel.zhishewang.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/** Jobs 9, 10, 11, 13, 14: categories, a job list with its filters, resume lists, search, promotion. */
public class BrowseJobsTest extends BrowseTestCase {

	/**
	 * Opens a category screen with only a "title" extra; the title alone decides which categories
	 * it lists, as 全职信息 and 兼职信息 below show with different rows.
	 */
	private <T extends Activity> T start(Class<T> type, String title) {
		return open(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("title", title));
	}

	/** The grid of row i. */
	private static AbsListView grid(ListView list, int i) {
		// Row i is built without a recycled view, so its grid is freshly inflated and bound to
		// that category's sub-types.
		return (AbsListView) list.getAdapter().getView(i, null, list).findViewById(R.id.gv_quanzhi);
	}

	private static Intent assertOpens(Activity from, Class<?> screen, String key, String value) {
		// The shadow pops the next recorded start, so a second call checks the start after it; if
		// nothing was started, next is null and the following line throws.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertEquals(value, next.getStringExtra(key));
		// Returned so callers can check further extras, as the resume test does with leibie.
		return next;
	}

	@Test
	public void categoriesShowTheirJobTypesAndASubTypeOpensItsJobList() {
		post("餐厅服务员");
		// This posting is part-time (recruit_type 3) with job type 31, shown below as 普工; the
		// first keeps the default job type 11, shown as 服务员.
		String worker = post("流水线普工", "recruit_type", "3", "recruit_job_type", "31");

		ActivityQuanZhiList full = start(ActivityQuanZhiList.class, "全职信息");
		ListView rows = (ListView) full.findViewById(R.id.lv_quanzhi);
		// 全职信息 lists only 餐饮服务 and 兼职信息 only 生产制造, so these screens list just the categories that
		// hold a posting of their kind.
		assertEquals(asList("餐饮服务"), column(rows, R.id.tv_classify_name));
		AbsListView cells = grid(rows, 0);
		assertEquals(asList("服务员"), column(cells, R.id.tv_gvitem));
		// Clicking the cell view itself, rather than calling performItemClick on the grid,
		// exercises the click handling attached to the cell; the intent carries the screen title,
		// the sub-type name as mtitle and its id.
		cells.getAdapter().getView(0, null, cells).performClick();
		Intent next = shadowOf(full).getNextStartedActivity();
		assertEquals("全职信息", next.getStringExtra("title"));
		assertEquals("服务员", next.getStringExtra("mtitle"));
		assertEquals("11", next.getStringExtra("id"));
		ListView partRows = (ListView) start(ActivityQuanZhiList.class, "兼职信息").findViewById(R.id.lv_quanzhi);
		assertEquals(asList("生产制造"), column(partRows, R.id.tv_classify_name));

		// Three categories appear although only 服务员 and 普工 have postings, so this screen lists its
		// categories whether or not they hold postings.
		assertEquals(asList("餐饮服务", "销售客服", "教育培训"), column(
				(ListView) start(ActivitySwfugw.class, "商务服务岗位").findViewById(R.id.lv_swfugw), R.id.tv_classify_name));
		ActivitySwfugw production = start(ActivitySwfugw.class, "生产行业岗位");
		rows = (ListView) production.findViewById(R.id.lv_swfugw);
		assertEquals(asList("生产制造", "物流仓储"), column(rows, R.id.tv_classify_name));
		cells = grid(rows, 0);
		cells.getAdapter().getView(0, null, cells).performClick();
		next = shadowOf(production).getNextStartedActivity();
		assertEquals(asList("生产行业岗位", "普工", "31"),
				asList(next.getStringExtra("title"), next.getStringExtra("mtitle"), next.getStringExtra("id")));

		// Reopens the exact intent the cell started, so the list gets the same extras a real tap
		// passes.
		ActivityModuleClassificationList list = open(ActivityModuleClassificationList.class, next);
		assertEquals("普工", text(list, R.id.tv_job_type));
		PullToRefreshListView jobs = pull(list, R.id.pull_module_classify_list);
		// The part-time 普工 posting is listed, so this sub-type list selects by the id extra and
		// not by posting kind.
		assertEquals(asList("流水线普工"), column(jobs, R.id.tv_recruit_name));
		tapRow(jobs.getRefreshableView(), 0);
		assertOpens(list, ActivityRecruitmentDetails.class, "recruitmentId", worker);
	}

	@Test
	public void aRecycledRowOfACategoryWithoutSubTypesShowsNoSubTypes() {
		// Appends a category whose member array is empty to the server's job-type answer, so it
		// becomes the fourth row.
		server.list("recruit_job_type/list").add(JsonParser.parseString(
				"{\"id\": \"6\", \"pid\": \"0\", \"type\": \"后勤保障\", \"class\": \"1\", \"member\": []}"));
		ListView rows = (ListView) start(ActivitySwfugw.class, "商务服务岗位").findViewById(R.id.lv_swfugw);
		assertEquals(asList("餐饮服务", "销售客服", "教育培训", "后勤保障"), column(rows, R.id.tv_classify_name));
		// Row 3 is drawn into the view row 0 filled first; its grid must come out empty, or 餐饮服务's
		// sub-types would leak into a category that has none.
		assertEquals(asList(), column(recycledGrid(rows, 0, 3), R.id.tv_gvitem));

		// Replaces the full-time endpoint's answer with fixed JSON whose second category has an
		// empty array, to check the same recycling rule on 全职信息.
		server.register("home_fulltime/list", req -> JsonParser.parseString("[{\"name\": \"餐饮服务\", \"array\": "
				+ "[{\"id\": \"11\", \"type\": \"服务员\"}]}, {\"name\": \"后勤保障\", \"array\": []}]"));
		rows = (ListView) start(ActivityQuanZhiList.class, "全职信息").findViewById(R.id.lv_quanzhi);
		assertEquals(asList("餐饮服务", "后勤保障"), column(rows, R.id.tv_classify_name));
		assertEquals(asList(), column(recycledGrid(rows, 0, 1), R.id.tv_gvitem));
	}

	/** The grid of row i drawn in the view that row from showed before. */
	private static AbsListView recycledGrid(ListView list, int from, int i) {
		// Inflating row from first fills its grid; getView for row i then reuses that view, as a
		// ListView does while scrolling.
		View row = list.getAdapter().getView(from, null, list);
		return (AbsListView) list.getAdapter().getView(i, row, list).findViewById(R.id.gv_quanzhi);
	}

	@Test
	public void parsedJobTypesAndCategoriesTravelWithTheirMembersAsExtrasDo() throws Exception {
		post("餐厅服务员");
		Gson gson = new Gson();
		// Both lists come from the server's resultCode array, parsed with the same TypeToken
		// approach used for lists of entities.
		List<JobTypeEntity> types = gson.fromJson(call("recruit_job_type/list").get("resultCode"),
				new TypeToken<List<JobTypeEntity>>() {}.getType());
		List<QuanZhiClassifyEntity> classes = gson.fromJson(call("home_fulltime/list").get("resultCode"),
				new TypeToken<List<QuanZhiClassifyEntity>>() {}.getType());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Java serialization throws NotSerializableException if any nested member type is not
		// Serializable, so writing one of each checks their members too.
		new ObjectOutputStream(bytes).writeObject(new Object[] { types.get(0), classes.get(0) });
		Object[] back = (Object[]) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		// Comparing a nested field after reading back shows the member lists survive the round
		// trip, not just the outer objects.
		assertEquals(types.get(0).member.get(0).type, ((JobTypeEntity) back[0]).member.get(0).type);
		assertEquals(classes.get(0).array.get(0).recruit_name, ((QuanZhiClassifyEntity) back[1]).array.get(0).recruit_name);
	}

	@Test
	public void hotFullTimeJobsPageSortFilterByDistrictJobTypeAndSettlementAndOpen() {
		// Puts the last known place in 北京市, so the list's city label and its city filter start
		// from that geocoded locality.
		locate(39.98, 116.31, "北京市");
		post("海淀服务员A");
		// Twelve full-time postings are seeded in all (the part-time one never counts), which is
		// 10 on page 1 and 2 on page 2.
		String worker = post("海淀普工", "recruit_job_type", "31", "recruit_settlement", "1", "recruit_money", "4000");
		String waiter = post("海淀服务员B", "recruit_settlement", "1", "recruit_money", "6000");
		post("朝阳厨师", "recruit_job_type", "13", "recruit_region_c", "113", "recruit_money", "8000");
		for (int i = 0; i < 7; i++)
			post("东城收银员" + i, "recruit_job_type", "12", "recruit_region_c", "111", "recruit_settlement", "2");
		post("上海服务员", "recruit_region_a", "2", "recruit_region_b", "21", "recruit_region_c", "211", "recruit_money", "5500");
		post("海淀兼职", "recruit_type", "3");
		call("home_recruit/info", "recruit_id", worker); // viewed once: the hottest

		ActivityModuleClassificationList a = classification("热门全职");
		assertEquals("北京市", text(a, R.id.tv_city));
		PullToRefreshListView list = pull(a, R.id.pull_module_classify_list);
		List<String> names = column(list, R.id.tv_recruit_name);
		// Ten is one page; pulling up adds the remaining 2 for 12, and pulling down reloads page 1
		// only, back to 10.
		assertEquals(10, names.size());
		assertEquals("海淀普工", names.get(0));
		pullList(list, false);
		names = column(list, R.id.tv_recruit_name);
		assertEquals(12, names.size());
		assertFalse(names.contains("海淀兼职"));
		pullList(list, true);
		assertEquals(10, column(list, R.id.tv_recruit_name).size());

		// The sort entry 薪资 orders by pay, highest first: 8000, 6000 and 5500 lead ahead of the
		// 5000 defaults and the 4000 posting.
		sort(a, R.id.tv_browse_num);
		assertEquals("薪资", text(a, R.id.tv_paixu));
		assertEquals(asList("朝阳厨师", "海淀服务员B", "上海服务员"), column(list, R.id.tv_recruit_name).subList(0, 3));
		sort(a, R.id.tv_default);
		// 最新发布 puts the last full-time posting first.
		assertEquals("上海服务员", column(list, R.id.tv_recruit_name).get(0));

		// Picking the city drops the posting in regions 2/21/211 and turns the popup to that
		// city's districts.
		filter(a, R.id.lin_screening_one, R.id.lv_choose_location, "北京市");
		assertFalse(column(list, R.id.tv_recruit_name).contains("上海服务员"));
		pick(R.id.lv_choose_location, "海淀区"); // the popup has moved on to the city's districts
		assertEquals("海淀区", text(a, R.id.tv_city));
		// Only postings in the default district 114 remain, in reverse posting order since the
		// newest-first sort is still on.
		assertEquals(asList("海淀服务员B", "海淀普工", "海淀服务员A"), column(list, R.id.tv_recruit_name));
		filter(a, R.id.lin_screening_two, R.id.lv_multi_function, "服务员");
		// The job-type filter removes 海淀普工 (job type 31) and keeps the two job type 11 postings.
		assertEquals(asList("海淀服务员B", "海淀服务员A"), column(list, R.id.tv_recruit_name));
		filter(a, R.id.lin_screening_three, R.id.lv_multi_function, "日结");
		// 日结 keeps settlement 1; 海淀普工 also has it but is already filtered out by job type.
		assertEquals(asList("海淀服务员B"), column(list, R.id.tv_recruit_name));
		// The money cell joins the typed pay with the settlement label, and the company name comes
		// from the employer post signs in.
		assertEquals(asList("6000日结"), column(list, R.id.tv_money));
		assertEquals(asList("公司13900000001"), column(list, R.id.tv_company_name));
		assertEquals(asList("已认证"), column(list, R.id.tv_cert_status));

		tapRow(list.getRefreshableView(), 0);
		assertOpens(a, ActivityRecruitmentDetails.class, "recruitmentId", waiter);
	}

	@Test
	public void resumeListsFilterByJobTypeAndARowOpensTheResume() {
		// Arguments are mobile, name, recruit type (1 full-time, 3 part-time here) and job type.
		resume("13700000001", "张三", "1", "11");
		resume("13700000002", "李四", "1", "13");
		String partTime = resume("13700000003", "王五", "3", "11");
		resume("13700000004", "赵六", "1", "31");

		ActivityModuleClassificationList a = classification("求职简历");
		// 求职简历 hides the location and settlement filters and keeps the job-type one.
		assertFalse(shown(a, R.id.lin_screening_one));
		assertFalse(shown(a, R.id.lin_screening_three));
		PullToRefreshListView list = pull(a, R.id.pull_module_classify_list);
		// Resumes list newest first, titled by the seeker's name.
		assertEquals(asList("赵六的简历", "王五的简历", "李四的简历", "张三的简历"), column(list, R.id.tv_job_name));
		assertEquals(asList("普工", "服务员", "厨师", "服务员"), column(list, R.id.tv_job_type));
		filter(a, R.id.lin_screening_two, R.id.lv_multi_function, "服务员");
		assertEquals(asList("王五的简历", "张三的简历"), column(list, R.id.tv_job_name));
		tapRow(list.getRefreshableView(), 0);
		// The tapped resume is 王五's part-time one, yet leibie is "1", so that extra does not
		// follow the resume's recruit type.
		assertEquals("1", assertOpens(a, ActivityMyResumeDetails.class, "resumeId", partTime).getStringExtra("leibie"));

		// 附近求全职 leaves out the part-time resume, 附近求兼职 keeps only it, and 生产行业简历 keeps only job
		// type 31.
		assertEquals(asList("赵六的简历", "李四的简历", "张三的简历"), column(pull(classification("附近求全职", "latitude",
				"39.98", "longitude", "116.31"), R.id.pull_module_classify_list), R.id.tv_job_name));
		assertEquals(asList("王五的简历"), column(pull(classification("附近求兼职", "latitude", "39.98", "longitude",
				"116.31"), R.id.pull_module_classify_list), R.id.tv_job_name));
		assertEquals(asList("赵六的简历"),
				column(pull(classification("生产行业简历"), R.id.pull_module_classify_list), R.id.tv_job_name));
	}

	@Test
	public void searchBySuggestedKeywordAndByTypedKeywordPageByPageAndOpenAResult() {
		// Eleven matching postings: one more than a page, so pulling up adds exactly the oldest
		// one.
		for (int i = 0; i < 11; i++) post("餐厅服务员" + i);
		String worker = post("流水线普工", "recruit_job_type", "31");

		// Opened through its action string rather than its class.
		ActivityHomeSearch a = open(ActivityHomeSearch.class, new Intent("com.velderel.zhishe.activity.ActivityHomeSearch"));
		GridView keywords = (GridView) a.findViewById(R.id.gv_more_search);
		assertEquals(asList("服务员", "普工", "销售", "司机", "家教", "客服"), column(keywords, R.id.tv_item_seek));
		// Position 1 of the suggested keywords is 普工, which starts ActivitySeach with it as
		// mykeyword.
		keywords.performItemClick(null, 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("普工", next.getStringExtra("mykeyword"));
		ActivitySeach results = open(ActivitySeach.class, next);
		ListView found = (ListView) results.findViewById(R.id.lv_quanzhi);
		assertEquals(asList("流水线普工"), column(found, R.id.tv_recruit_name));
		// This list has no header rows, so position 0 is the first result.
		found.performItemClick(null, 0, 0);
		assertOpens(results, ActivityRecruitmentDetails.class, "recruitmentId", worker);

		((EditText) a.findViewById(R.id.et_context)).setText(" 服务员 ");
		// The typed keyword has spaces around it, yet all 服务员 postings are found.
		click(a, R.id.tv_search);
		// Searching hides the friend-search section in favour of the results list.
		assertFalse(shown(a, R.id.lin_friend_search));
		PullToRefreshListView list = pull(a, R.id.lv_search_result);
		assertEquals(10, column(list, R.id.tv_recruit_name).size());
		pullList(list, false);
		List<String> names = column(list, R.id.tv_recruit_name);
		assertEquals(11, names.size());
		// Results are newest first, so page 2's only row is the first posting, 餐厅服务员0.
		assertEquals("餐厅服务员0", names.get(10));
		((EditText) a.findViewById(R.id.et_context)).setText("普工");
		click(a, R.id.tv_search); // a new search starts again at page 1
		// Although page 2 had been loaded, the list now holds only the new search's single result.
		assertEquals(asList("流水线普工"), column(list, R.id.tv_recruit_name));
		tapRow(list.getRefreshableView(), 0);
		assertOpens(a, ActivityRecruitmentDetails.class, "recruitmentId", worker);
	}

	@Test
	public void promotionShowsThePointsAndFriendsAndSharesThroughUmeng() {
		UserInfo me = signIn("13700000001", "1");
		// Each recommendation shows below as a friend earning 10 points, and the two make the
		// total of 20.
		call("extension/sub", "token", me.token, "uid", me.id, "recommended", "13600000001");
		call("extension/sub", "token", me.token, "uid", me.id, "recommended", "13600000002");

		MakeMoneyActivity a = open(MakeMoneyActivity.class, new Intent(RuntimeEnvironment.getApplication(), MakeMoneyActivity.class));
		assertEquals("20", text(a, R.id.tv_integral));
		ListView friends = (ListView) a.findViewById(R.id.lv_integral_list);
		// The later recommendation is listed first.
		assertEquals(asList("13600000002", "13600000001"), column(friends, R.id.obtain_name));
		assertEquals(asList("10", "10"), column(friends, R.id.tv_jianglijifen));

		// Clears the shares UMSocialService has recorded, so index 0 below is the one this click
		// makes.
		UMSocialService.getShared().clear();
		click(a, R.id.btn_share);
		AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("[微信, 微信朋友圈, 新浪微博, QQ, QQ空间, 人人网]", java.util.Arrays.toString(shadowOf(panel).getItems()));
		// Item 1 in the listed order is 微信朋友圈, which maps to SHARE_MEDIA.WEIXIN_CIRCLE.
		shadowOf(panel).clickOnItem(1);
		UMSocialService.Share shared = UMSocialService.getShared().get(0);
		assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, shared.platform);
		assertEquals(asList("职社网App", "推广赚钱", "http://wwww.baidu.com"), asList(shared.title, shared.text, shared.targetUrl));
		// Only the image URL's scheme is checked.
		assertTrue(shared.imageUrl.startsWith("https://"));
	}
}

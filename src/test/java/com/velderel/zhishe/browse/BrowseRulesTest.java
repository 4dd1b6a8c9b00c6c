/*
 * Pins down the rules behind the posting and resume lists: which posting kinds each title selects,
 * how job-type and settlement filters narrow and survive reloads, pay order read from free-typed
 * money, distance display, paging at and past the end, and how a failed request ends a refresh.
 * Tests seed postings through post, open a screen with a caller's extras and compare row texts
 * read through column. Some replace a server endpoint so it fails, and some call endpoints
 * directly to check the answer the app receives.
 */
package com.velderel.zhishe.browse;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.server.ZhisheServer;
import com.velderel.zhishe.activity.ActivityHomeSearch;
import com.velderel.zhishe.activity.home.ActivityModuleClassificationList;
import com.velderel.zhishe.activity.home.ActivitySeach;
import com.velderel.zhishe.adapter.NearbyFullTimeAdapter;
import com.velderel.zhishe.model.NearbyFullTimeEntity;
import com.velderel.zhishewang.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The list rules: each list's kind, the filters and the pay order, distance, paging, search. */
public class BrowseRulesTest extends BrowseTestCase {

	private static List<String> names(ActivityModuleClassificationList a) {
		// Reads the adapter afresh on each call, so it always reflects the latest answer rather
		// than a copy.
		return column(pull(a, R.id.pull_module_classify_list), R.id.tv_recruit_name);
	}

	@Test
	public void eachListHoldsItsKindAndSettlementNarrowsUnlessNoneAndPayReadsTheTypedMoney() {
		// Money is typed in several forms (plain, per day, a range, 面议, 万) and recruit_type spans
		// 1 to 4, all with the default job type 11 except the 普工 posting.
		post("全职月薪", "recruit_money", "4500");
		post("兼职日薪", "recruit_type", "3", "recruit_money", "150元/天", "recruit_settlement", "1");
		post("学生兼职", "recruit_type", "4", "recruit_money", "3000-5000");
		post("实习面议", "recruit_type", "2", "recruit_money", "面议");
		post("全职万元", "recruit_money", "1.2万");
		post("普工全职", "recruit_job_type", "31", "recruit_money", "9000");

		assertEquals(asList("学生兼职"), names(classification("学生兼职")));
		// 学生兼职 selects only recruit_type 4, 日结专区 only settlement 1, and 热门兼职 both types 3 and 4.
		assertEquals(asList("兼职日薪"), names(classification("日结专区")));
		ActivityModuleClassificationList part = classification("热门兼职");
		assertEquals(asList("学生兼职", "兼职日薪"), names(part));
		filter(part, R.id.lin_screening_three, R.id.lv_multi_function, "日结");
		assertEquals(asList("兼职日薪"), names(part));
		// 不限 lifts the settlement filter instead of matching a settlement of that name.
		filter(part, R.id.lin_screening_three, R.id.lv_multi_function, "不限");
		assertEquals(asList("学生兼职", "兼职日薪"), names(part));

		// a business-services sub-type: its job type within class 1, any kind of posting
		ActivityModuleClassificationList waiters = classification("商务服务岗位", "mtitle", "服务员", "id", "11");
		sort(waiters, R.id.tv_browse_num);
		// 1.2万 ranks as the highest pay, the 3000-5000 range above 4500, the per-day 150 below it,
		// and 面议, with no number, last; the 9000 普工 posting is absent because only job type 11 is
		// listed.
		assertEquals(asList("全职万元", "学生兼职", "全职月薪", "兼职日薪", "实习面议"), names(waiters));
		sort(waiters, R.id.tv_default);
		// Newest first, which is reverse posting order without the 普工 posting.
		assertEquals(asList("全职万元", "实习面议", "学生兼职", "兼职日薪", "全职月薪"), names(waiters));
	}

	@Test
	public void nearbyListsPutTheNearestFirstWithTheDistanceAndKeepTheirFilters() {
		// Positions around the device spot 39.98, 116.31 at increasing distances; 兼职附近 sits
		// exactly on it but is part-time.
		post("望京", "recruit_lati", "39.90", "recruit_long", "116.40");
		post("中关村", "recruit_lati", "39.98", "recruit_long", "116.31");
		post("外滩", "recruit_lati", "31.23", "recruit_long", "121.47");
		post("五道口", "recruit_job_type", "31", "recruit_lati", "39.99", "recruit_long", "116.32");
		post("兼职附近", "recruit_type", "3", "recruit_lati", "39.98", "recruit_long", "116.31");

		ActivityModuleClassificationList a = classification("附近全职", "latitude", "39.98", "longitude", "116.31");
		// Nearby lists hide the city filter and the sort cell, since the order is by distance.
		assertFalse(shown(a, R.id.lin_screening_one));
		assertFalse(shown(a, R.id.lin_screening_four));
		PullToRefreshListView list = pull(a, R.id.pull_module_classify_list);
		assertEquals(asList("中关村", "五道口", "望京", "外滩"), names(a));
		// Distances show one decimal with km; the posting on the device spot gives 0.0km.
		assertEquals(asList("0.0km", "1.4km", "11.7km", "1078.5km"), column(list, R.id.tv_distance));
		filter(a, R.id.lin_screening_two, R.id.lv_multi_function, "服务员");
		// The job-type filter drops 五道口 (job type 31) and keeps the distance order.
		assertEquals(asList("中关村", "望京", "外滩"), names(a));
		pullList(list, true); // the filter stays on a reload
		assertEquals(asList("中关村", "望京", "外滩"), names(a));
		assertEquals(asList("兼职附近"), names(classification("附近兼职", "latitude", "39.98", "longitude", "116.31")));
	}

	/**
	 * The settlement and job-type filters each fetch again instead of narrowing rows already
	 * loaded.
	 */
	@Test
	public void categoryAndStudentListsRefetchOnJobTypeSettlementAndPullDown() {
		post("服务员月结");
		post("厨师月结", "recruit_job_type", "13");
		post("厨师日结", "recruit_job_type", "13", "recruit_settlement", "1");
		post("学生日结", "recruit_type", "4", "recruit_settlement", "1");
		post("学生月结", "recruit_type", "4");

		ActivityModuleClassificationList waiters = classification("商务服务岗位", "mtitle", "服务员", "id", "11");
		// Opened for 服务员 (id 11), the list holds every kind of posting with that job type, newest
		// first; the 厨师 postings are absent.
		assertEquals(asList("学生月结", "学生日结", "服务员月结"), names(waiters));
		filter(waiters, R.id.lin_screening_two, R.id.lv_multi_function, "厨师");
		// Choosing 厨师 in the job-type filter replaces the id the screen was opened with.
		assertEquals(asList("厨师日结", "厨师月结"), names(waiters));
		filter(waiters, R.id.lin_screening_three, R.id.lv_multi_function, "日结");
		assertEquals(asList("厨师日结"), names(waiters));
		post("厨师日结二", "recruit_job_type", "13", "recruit_settlement", "1");
		pullList(pull(waiters, R.id.pull_module_classify_list), true);
		// A posting added after filtering appears on pull-down, so the reload sends both filters
		// in force.
		assertEquals(asList("厨师日结二", "厨师日结"), names(waiters));

		ActivityModuleClassificationList students = classification("学生兼职");
		filter(students, R.id.lin_screening_three, R.id.lv_multi_function, "日结");
		assertEquals(asList("学生日结"), names(students));
	}

	@Test
	public void theCityFilterWaitsForAFixAndListsCitiesAgainAfterTheDistrictsWereClosed() {
		post("海淀服务员");
		post("东城收银员", "recruit_region_c", "111");
		ActivityModuleClassificationList unlocated = classification("热门全职");
		click(unlocated, R.id.lin_screening_one); // no fix yet: no cities to offer
		// Column id 0 reads each row's first TextView; with no fix the city list is empty.
		assertEquals(asList(), column((ListView) latestPopup().getContentView().findViewById(R.id.lv_choose_location), 0));

		locate(39.98, 116.31, "北京市");
		ActivityModuleClassificationList a = classification("热门全职");
		// Picking the city turns the popup to its districts.
		filter(a, R.id.lin_screening_one, R.id.lv_choose_location, "北京市");
		latestPopup().dismiss(); // the districts are closed unpicked
		// Opening the cell again must offer cities again, or pick would find no 北京市 and throw.
		filter(a, R.id.lin_screening_one, R.id.lv_choose_location, "北京市");
		assertEquals("北京市", text(a, R.id.tv_city));
		// The city pick alone keeps every district, both 111 and 114.
		assertEquals(asList("东城收银员", "海淀服务员"), names(a));
	}

	@Test
	public void pullingUpWithoutAFirstPageEndsTheRefreshWithoutTouchingAList() {
		// Every first-page request fails, so no page is ever loaded.
		server.register("student_parttime/list", req -> {
			throw new IllegalStateException("busy");
		});
		ActivityModuleClassificationList a = classification("学生兼职");
		PullToRefreshListView list = pull(a, R.id.pull_module_classify_list);
		pullList(list, false);
		// Pulling up with no page loaded still has to stop the refresh indicator, and the list
		// stays empty.
		assertFalse(list.isRefreshing());
		assertEquals(asList(), names(a));
	}

	@Test
	public void aRowRecycledFromAnEntryWithoutDistanceShowsTheNextOnesDistance() {
		// Exercises the adapter directly, with entries that differ only in distance.
		NearbyFullTimeEntity[] entries = { new NearbyFullTimeEntity(), new NearbyFullTimeEntity() };
		for (NearbyFullTimeEntity e : entries) {
			e.recruit_name = "餐厅服务员";
			e.recruit_time = "1462233600";
			e.company_cert = "1";
			e.vip = "0";
		}
		entries[1].distance = "1.4km";
		NearbyFullTimeAdapter rows = new NearbyFullTimeAdapter(RuntimeEnvironment.getApplication(), asList(entries));
		View row = rows.getView(0, null, null);
		// Without a distance the row hides the distance line.
		assertEquals(View.GONE, row.findViewById(R.id.tr_distance).getVisibility());
		// When the hidden row is reused for an entry with a distance, the line must be made
		// visible again.
		assertEquals(View.VISIBLE, rows.getView(1, row, null).findViewById(R.id.tr_distance).getVisibility());
	}

	@Test
	public void pagingPastTheEndAddsNothingAndKeepsTheList() {
		// Exactly one full page, so any pull-up goes past the end.
		for (int i = 0; i < 10; i++) post("学生" + i, "recruit_type", "4");
		ActivityModuleClassificationList a = classification("学生兼职");
		PullToRefreshListView list = pull(a, R.id.pull_module_classify_list);
		assertEquals(10, names(a).size());
		pullList(list, false);
		pullList(list, false);
		assertEquals(10, names(a).size());
		// Two pulls past the end add nothing and raise no toast.
		assertNull(ShadowToast.getTextOfLatestToast());
		JsonObject page = call("student_parttime/list", "pageNumber", "2", "pageSize", "10");
		assertEquals("10000", page.get("code").getAsString());
		assertEquals(0, page.getAsJsonArray("resultCode").size());
		// Page 2 answers code 10000 with an empty resultCode array, for postings and resumes
		// alike.
		assertEquals(0, call("home_resume/list", "pageNumber", "2", "pageSize", "10").getAsJsonArray("resultCode").size());
	}

	@Test
	public void aSortStartsAgainAtPageOneAndKeepsAResumeListOfResumes() {
		// Pay 1000 to 1009, plus one 9000 posting that is the newest of the eleven.
		for (int i = 0; i < 10; i++) post("学生" + i, "recruit_type", "4", "recruit_money", "100" + i);
		post("学生高薪", "recruit_type", "4", "recruit_money", "9000");
		ActivityModuleClassificationList a = classification("学生兼职");
		pullList(pull(a, R.id.pull_module_classify_list), false);
		// After a pull-up both pages are shown, 11 rows.
		assertEquals(11, names(a).size());
		sort(a, R.id.tv_browse_num);
		List<String> sorted = names(a);
		// Sorting reloads from page 1 only, 10 rows, with the highest pay first.
		assertEquals(10, sorted.size());
		assertEquals("学生高薪", sorted.get(0));

		String zhang = resume("13700000001", "张三", "1", "11");
		ActivityModuleClassificationList resumes = classification("求职简历");
		sort(resumes, R.id.tv_default);
		PullToRefreshListView list = pull(resumes, R.id.pull_module_classify_list);
		// After sorting, the resume list still shows resume rows, and a tap opens that resume by
		// its id.
		assertEquals(asList("张三的简历"), column(list, R.id.tv_job_name));
		tapRow(list.getRefreshableView(), 0);
		assertEquals(zhang, shadowOf(resumes).getNextStartedActivity().getStringExtra("resumeId"));
	}

	@Test
	public void searchFindsByNameJobTypeOrCompanyAndNoMatchShowsAnEmptyList() {
		// Job type 43 is what the keyword 司机 finds below.
		post("城际货运", "recruit_job_type", "43");
		post("餐厅领班");

		ActivitySeach byType = open(ActivitySeach.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivitySeach.class).putExtra("mykeyword", "司机"));
		assertEquals(asList("城际货运"), column((ListView) byType.findViewById(R.id.lv_quanzhi), R.id.tv_recruit_name));
		ActivitySeach byCompany = open(ActivitySeach.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivitySeach.class).putExtra("mykeyword", "公司1390"));
		// The keyword matches the employer's company name, so both postings are found.
		assertEquals(2, column((ListView) byCompany.findViewById(R.id.lv_quanzhi), R.id.tv_recruit_name).size());

		ActivityHomeSearch a = open(ActivityHomeSearch.class, new Intent("com.velderel.zhishe.activity.ActivityHomeSearch"));
		((EditText) a.findViewById(R.id.et_context)).setText("律师");
		click(a, R.id.tv_search);
		// A search with no match shows an empty list and no toast.
		assertEquals(asList(), column(pull(a, R.id.lv_search_result), R.id.tv_recruit_name));
		assertNull(ShadowToast.getTextOfLatestToast());
		ActivitySeach none = open(ActivitySeach.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivitySeach.class).putExtra("mykeyword", "律师"));
		assertEquals(asList(), column((ListView) none.findViewById(R.id.lv_quanzhi), R.id.tv_recruit_name));
	}

	@Test
	public void pullsWhileNoSearchHasAnsweredCloseTheIndicator() {
		// Every search is refused with this message.
		server.register("search_recruit/sub", req -> {
			throw new ZhisheServer.Refusal(ZhisheServer.ERROR, "搜索失败");
		});
		ActivityHomeSearch a = open(ActivityHomeSearch.class, new Intent("com.velderel.zhishe.activity.ActivityHomeSearch"));
		PullToRefreshListView list = pull(a, R.id.lv_search_result);
		for (boolean down : new boolean[] { false, true }) {
			list.setRefreshing(false); // as the gesture leaves it
			// Pulling either way before any search has answered must close the indicator and show
			// the refusal text.
			pullList(list, down);
			assertFalse(list.isRefreshing());
			assertEquals("搜索失败", ShadowToast.getTextOfLatestToast());
		}
		// The failures leave the list empty.
		assertEquals(asList(), column(list, R.id.tv_recruit_name));
	}
}

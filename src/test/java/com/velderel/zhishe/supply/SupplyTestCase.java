/*
 * Helpers for the supply and demand tests, which run against the test server that ServerTestCase
 * provides. postSupply and postDemand seed posts through the server's own calls and read the new
 * id back from its store. Screens are built by open or fromMain, and every tap made through click
 * runs waitForHttp afterwards. pick and setDate drive a popup list and the date dialog, then idle
 * the main looper themselves. The list helpers unwrap the PullToRefreshListView and its header
 * adapter so that positions count data rows only.
 */
package com.velderel.zhishe.supply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.zhishe.ServerTestCase;
import com.velderel.zhishe.activity.user_center.personal.ActivityNeedSupply;
import com.velderel.zhishe.main.MainTestCase;
import com.velderel.zhishe.login.model.UserInfo;
import com.velderel.zhishewang.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the supply and demand tests: seeding posts, the main screen's entries, filling forms, pickers, list rows. */
@Config(shadows = { MainTestCase.RealTabHost.class, MainTestCase.RealTabSpec.class })
abstract class SupplyTestCase extends ServerTestCase {

	/** Publishes a supply through the server's own call and answers its id. */
	String postSupply(UserInfo u, String name) {
		// Every field but the name is fixed, so seeded supplies differ only by name.
		call("user_supply/sub", "token", u.token, "uid", u.id, "supply_name", name, "supply_number", "5",
				"supply_money", "200", "supply_age", "2", "supply_settlement", "1", "supply_type", "1",
				"supply_property", "1", "supply_experience", "1", "supply_situation", "能吃苦", "supply_contacts", "张三",
				"supply_phone", "13900000001", "region_a", "1", "region_b", "11", "region_c", "113");
		// The filter accepts every row and ignores the name, so the answer is this supply's id
		// only when the table held no other supply before the call.
		return server.store.table("supply").where(r -> true).get(0).str("id");
	}

	/** Publishes a demand through the server's own call and answers its id. */
	String postDemand(UserInfo u, String name) {
		// Works like postSupply but for the demand table, again with every field but the name
		// fixed.
		call("user_demand/sub", "token", u.token, "uid", u.id, "demand_name", name, "demand_number", "5",
				"demand_money", "150", "demand_settlement", "2", "demand_age", "3", "begin_date", "2016年5月3日",
				"end_date", "2016年6月1日", "male", "3", "female", "2", "region_a", "2", "region_b", "21",
				"region_c", "213", "demand_property", "2", "demand_type", "3", "demand_experience", "2",
				"demand_situation", "身体健康", "demand_contacts", "李四", "demand_phone", "13900000002");
		// This has the same limit as postSupply: the first row of the demand table is this demand
		// only if it is the only demand stored.
		return server.store.table("demand").where(r -> true).get(0).str("id");
	}

	// setClass overwrites whatever component the intent named. So a blank intent() and an intent
	// recorded from another screen both build this screen and keep their extras. setup() takes the
	// activity through create, start, resume and visible before waitForHttp runs.
	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		T a = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
		waitForHttp();
		return a;
	}

	/** Taps the main screen's tab at this index, then this entry, and opens the screen it started. */
	static <T extends Activity> T fromMain(Activity main, int tab, int entry, Class<T> screen) {
		// The tab is switched first because the entry is asserted to be shown. isShown is false
		// while the view or any parent is hidden, so an entry on another tab fails here, not at
		// the tap.
		MainTestCase.tab(main, tab);
		assertTrue(main.findViewById(entry).isShown());
		click(main, entry);
		// This consumes the intent the tap recorded. If the tap started nothing, it is null, and
		// the next line throws NullPointerException instead of failing the assertion.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		// The class was just asserted, so open's setClass changes nothing but the intent's
		// context, and the extras the entry added reach the screen.
		return open(screen, started);
	}

	static Intent intent() {
		return new Intent();
	}

	static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	// Used directly for views outside the activity, such as popup buttons, and it waits for HTTP
	// just as the id overload does.
	static void click(View v) {
		v.performClick();
		waitForHttp();
	}

	// This is a cast to EditText, so a plain TextView id throws ClassCastException.
	// PersonalCenterTestCase.type casts to TextView instead.
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The texts of these views, joined by spaces. */
	static String texts(View root, int... ids) {
		StringBuilder sb = new StringBuilder();
		// The separator depends on whether anything has been written yet, so an empty text adds no
		// space before the next one. For example, texts "" and "a" give "a", while "a" and "" give
		// "a ".
		for (int id : ids) sb.append(sb.length() == 0 ? "" : " ").append(text(root, id));
		return sb.toString();
	}

	static String texts(Activity a, int... ids) {
		return texts(a.getWindow().getDecorView(), ids);
	}

	/** These fields of a stored row, joined by spaces. */
	static String fields(com.velderel.server.Store.Row row, String... keys) {
		StringBuilder sb = new StringBuilder();
		// The same joining rule as texts applies, so an empty first field adds no leading space.
		for (String k : keys) sb.append(sb.length() == 0 ? "" : " ").append(row.str(k));
		return sb.toString();
	}

	// This is the latest toast of the whole test, so it may be one shown before the step under
	// test if that step shows none.
	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static PopupWindow popup() {
		// This is application-wide and answers only the last popup shown, or null if none has been
		// shown yet.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps a picker field, waits for its list and picks the row at position. */
	static void pick(Activity a, int field, int position) {
		click(a, field);
		PopupWindow p = popup();
		assertTrue(p.isShowing());
		// find searches depth-first, so the first ListView inside the popup's content is the one
		// clicked.
		ListView list = (ListView) find(p.getContentView(), ListView.class);
		// There is no row view, so the item listener gets a null view, and the position also
		// serves as the row id.
		list.performItemClick(null, position, position);
		// The click's own waitForHttp does not run here, so idling the main looper lets whatever
		// the item click posted run before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a date field and sets the date in the DatePickerDialog it opens (month from 0), then 完成. */
	static void setDate(ActivityNeedSupply a, int field, int year, int month, int day) {
		click(a, field);
		// This is null, and the next line throws, if the field's tap did not show the dialog under
		// ActivityNeedSupply.DATEPICKER_TAG.
		DatePickerDialog dialog = (DatePickerDialog) a.getSupportFragmentManager().findFragmentByTag(ActivityNeedSupply.DATEPICKER_TAG);
		// month counts from 0, so 4 selects the fifth month of the year.
		dialog.onDayOfMonthSelected(year, month, day);
		dialog.getDialog().findViewById(R.id.done).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Depth-first and pre-order: v itself wins if it matches, and then children are searched in
	// index order. The result is null when nothing in the tree has that type.
	static View find(View v, Class<?> type) {
		if (type.isInstance(v)) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The list inside the screen's PullToRefreshListView. */
	static ListView list(Activity a) {
		// If the screen has no PullToRefreshListView, find answers null and this throws
		// NullPointerException.
		return ((PullToRefreshListView) find(a.getWindow().getDecorView(), PullToRefreshListView.class)).getRefreshableView();
	}

	/** The list's own adapter, without the pull-to-refresh header and footer. */
	static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// Adding a header or footer to a ListView wraps its adapter in HeaderViewListAdapter.
		// Unwrapping makes position 0 the first data row instead of the header
		// PullToRefreshListView adds.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static View row(ListView list, int position) {
		// With a null convertView the adapter builds a new row view on every call. That view is
		// not the one the ListView shows, so changes to it matter only through listeners getView
		// attached.
		return rows(list).getView(position, null, list);
	}

	/** Ticks rows, taps the header's 删除 and confirms in the popup. */
	static void deleteTicked(Activity a, ListView list, int... positions) {
		// Each checkbox belongs to a fresh row view from row(), so ticking it marks the row only
		// through the adapter's own check listener.
		for (int p : positions) ((CheckBox) row(list, p).findViewById(R.id.is_selected)).setChecked(true);
		click(a, R.id.tv_cancel);
		// popup() is read after the 删除 tap, so it answers the confirm popup that tap opened and
		// not an earlier one.
		click(popup().getContentView().findViewById(R.id.tv_confirm));
	}
}

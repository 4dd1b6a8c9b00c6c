/*
 * Base for the browse tests: it adds seeding helpers and view readers to RecruitTestCase, which
 * supplies sign-in, call, open, click, shown and the waits. post and resume go through the same
 * server endpoints the app uses and return the new ids. classification opens the list screen with
 * a title and extra pairs. column, text and tapRow read and tap rows while skipping header rows,
 * and filter, pick and sort drive the popups and then wait for the HTTP answer. CityGeocoder and
 * locate share one static city, which keeps its value until the next locate.
 */
package com.velderel.zhishe.browse;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.zhishe.activity.home.ActivityModuleClassificationList;
import com.velderel.zhishe.login.model.UserInfo;
import com.velderel.zhishe.recruit.RecruitTestCase;
import com.velderel.zhishewang.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Seeds postings and resumes with chosen fields; reads lists, pulls them, picks from the filter popups. */
@Config(shadows = BrowseTestCase.CityGeocoder.class)
public abstract class BrowseTestCase extends RecruitTestCase {

	/** Android's Geocoder on this host: every place lies in the city a test names (none: no address). */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		/**
		 * Null means geocoding answers no address.
		 */
		static String city;

		@Implementation
		protected static boolean isPresent() {
			// Reporting the geocoder as present lets the app go on to ask it for an address.
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address address = new Address(Locale.CHINA);
			address.setLocality(city);
			// The address is always built, but an empty list is returned while no city is set.
			return city == null ? Collections.<Address>emptyList() : Collections.singletonList(address);
		}
	}

	/**
	 * Signed in on the first post and reused, so every posting in a test has the same certified
	 * employer and company name.
	 */
	private UserInfo mBoss;

	/** Android's last known place, in the given city. */
	protected static void locate(double latitude, double longitude, String city) {
		Application app = RuntimeEnvironment.getApplication();
		// Both location permissions are granted before the last known place is set, since the app
		// needs them to read it.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		// Sets the locality every later geocoding answers with.
		CityGeocoder.city = city;
	}

	/**
	 * A full-time posting of the certified employer as the release form sends it (服务员, 北京市海淀区, 月结,
	 * 5000), with the given fields changed; answers its id.
	 */
	protected String post(String name, String... fields) {
		if (mBoss == null) mBoss = signInCertified("13900000001");
		// A LinkedHashMap keeps the defaults' order and lets a given field replace one: post("x",
		// "recruit_money", "4000") sends 4000 in recruit_money's usual position.
		Map<String, String> f = new LinkedHashMap<String, String>();
		String[] defaults = { "token", mBoss.token, "uid", mBoss.id, "recruit_name", name, "recruit_money", "5000",
				"recruit_address", "中关村大街1号", "recruit_job_type", "11", "recruit_job_experience", "1",
				"recruit_job_require", "按时到岗", "recruit_contacts", "王经理", "recruit_phone", "13800138000",
				"recruit_type", "1", "recruit_welfare", "1", "recruit_education", "5", "recruit_number", "3",
				"recruit_region_a", "1", "recruit_region_b", "11", "recruit_region_c", "114", "recruit_property", "1",
				"recruit_settlement", "3", "recruit_long", "116.31", "recruit_lati", "39.98" };
		for (int i = 0; i < defaults.length; i += 2) f.put(defaults[i], defaults[i + 1]);
		// Fields come in key/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < fields.length; i += 2) f.put(fields[i], fields[i + 1]);
		List<String> pairs = new ArrayList<String>();
		for (Map.Entry<String, String> e : f.entrySet()) {
			pairs.add(e.getKey());
			pairs.add(e.getValue());
		}
		// The new posting's id is the resultCode of recruit/sub.
		return call("recruit/sub", pairs.toArray(new String[0])).get("resultCode").getAsString();
	}

	/** A resume of a new job seeker with this recruit type and job type; answers its id. */
	protected String resume(String mobile, String name, String recruitType, String jobType) {
		// Each call signs in its own seeker by mobile, so each resume gets its own owner.
		UserInfo seeker = signIn(mobile, "1");
		// The recruit type is sent as resume_job_type and the job type as job_type.
		return call("resume/sub", "token", seeker.token, "uid", seeker.id, "resume_job_type", recruitType,
				"job_type", jobType, "name", name, "gender", "1", "age", "1995,6,1").get("resultCode").getAsString();
	}

	/** The classification list as the home and hot tabs start it: title, then extra pairs. */
	protected ActivityModuleClassificationList classification(String title, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityModuleClassificationList.class)
				.putExtra("title", title);
		// Extras come in key/value pairs, added after the title.
		for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
		return open(ActivityModuleClassificationList.class, intent);
	}

	protected static PullToRefreshListView pull(Activity a, int id) {
		return (PullToRefreshListView) a.findViewById(id);
	}

	/** The rows' texts of one view (by id), as the list shows them (header rows left out). */
	protected static List<String> column(AbsListView list, int id) {
		ListAdapter adapter = list.getAdapter();
		// The pull list wraps its adapter with header rows; the wrapped adapter holds only data
		// rows.
		if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		List<String> texts = new ArrayList<String>();
		// A null adapter gives an empty list. Each row is bound with no recycled view.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			texts.add(text(adapter.getView(i, null, list), id));
		return texts;
	}

	protected static List<String> column(PullToRefreshListView pull, int id) {
		return column(pull.getRefreshableView(), id);
	}

	/** The text of a view by id, or of the first TextView in it when id is 0. */
	protected static String text(View view, int id) {
		// With an id, the view must exist and be a TextView, or this throws.
		if (id != 0) return ((TextView) view.findViewById(id)).getText().toString();
		if (view instanceof TextView) return ((TextView) view).getText().toString();
		// With id 0, searches depth-first for the first TextView; a view with none yields null.
		for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
			String t = text(((ViewGroup) view).getChildAt(i), 0);
			if (t != null) return t;
		}
		return null;
	}

	/** Taps row i (of the rows the adapter gives, after the list's header rows). */
	protected static void tapRow(ListView list, int i) {
		// The position counts the header rows, while the id passed is the data index.
		list.performItemClick(null, i + list.getHeaderViewsCount(), i);
		idle();
	}

	protected static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Opens a filter (its bar cell) and picks the entry with this label from the popup's list. */
	protected void filter(Activity a, int cell, int list, String label) {
		click(a, cell);
		pick(list, label);
	}

	/** Picks the entry with this label from the list of the popup shown last; waits for the answer. */
	protected static void pick(int list, String label) {
		ListView lv = (ListView) latestPopup().getContentView().findViewById(list);
		// Labels are each row's first TextView text.
		List<String> labels = column(lv, 0);
		int i = labels.indexOf(label);
		// Fails with the labels offered, to show what the popup held.
		if (i < 0) throw new AssertionError(label + " not in " + labels);
		lv.performItemClick(null, i, i);
		// The pick starts a request, so the wait lets its answer reach the list before the test
		// reads it.
		waitForHttp();
	}

	/** Sorts by the sort popup's entry (R.id.tv_default 最新发布, R.id.tv_browse_num 薪资). */
	protected void sort(Activity a, int entry) {
		// Opens the sort popup from its bar cell, then clicks the entry by its id.
		click(a, R.id.lin_screening_four);
		latestPopup().getContentView().findViewById(entry).performClick();
		waitForHttp();
	}
}

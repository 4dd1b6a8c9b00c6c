/*
 * Robolectric helpers for the job seeker tests: they reach views in the most recently shown popup,
 * tap its list items, unwrap pull-to-refresh adapters to reach data rows, read text out of built
 * rows, and make server calls that stand in for employer and seeker actions. The popup helpers
 * always act on the latest popup, so a picker must be clicked before its list is read.
 */
package com.velderel.zhishe.seeker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.zhishe.login.model.UserInfo;
import com.velderel.zhishe.recruit.RecruitTestCase;

import org.robolectric.RuntimeEnvironment;

/** Helpers for the job seeker's screens: popups, list rows, stage moves. */
public abstract class SeekerTestCase extends RecruitTestCase {

	static Intent intent(Class<?> screen) {
		// Uses the Robolectric application as context, so a screen can be opened before any
		// activity exists.
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	/** The view with this id in the popup window shown last. */
	@SuppressWarnings("unchecked")
	static <T extends View> T popup(int id) {
		// The cast is unchecked: a wrong T fails with ClassCastException where the caller assigns
		// the result.
		return (T) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	static boolean popupShowing() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing();
	}

	/** Taps the item at this position in the popup list with this id, then waits. */
	static void pickInPopup(int listId, int position) {
		ListView list = popup(listId);
		// Passes a null view and uses the position as the id, then waits so the request the choice
		// starts is answered before the next step.
		list.performItemClick(null, position, position);
		waitForHttp();
	}

	/** Taps a picker that loads its list, then the item at this position. */
	void pick(Activity a, int picker, int listId, int position) {
		// Order matters: the popup only exists after the picker is clicked.
		click(a, picker);
		pickInPopup(listId, position);
	}

	/** The adapter behind a pull-to-refresh list (without its loading header and footer). */
	static Adapter rows(PullToRefreshListView pull) {
		Adapter adapter = pull.getRefreshableView().getAdapter();
		// ListView wraps its adapter when it has header or footer views, so unwrapping makes index
		// 0 the first data row; a null adapter passes through as null.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static Adapter rows(Activity a, int pullId) {
		return rows((PullToRefreshListView) a.findViewById(pullId));
	}

	/** The text of a view in a row that the adapter makes. */
	static String cell(Adapter adapter, int position, int id) {
		// A null convertView forces a fresh row for each call; an id that is not a TextView fails
		// the cast.
		return ((TextView) adapter.getView(position, null, null).findViewById(id)).getText().toString();
	}

	/** The employer moves the seeker's application to this state, as the resume screen's buttons do. */
	void move(UserInfo boss, String recruitId, UserInfo seeker, String state) {
		// Sent with the employer's token and uid, so the server acts as the employer, not the
		// seeker.
		call("delivery_user/state", "token", boss.token, "uid", boss.id, "user_id", seeker.id, "recruit_id", recruitId,
				"state", state);
	}

	void collect(UserInfo seeker, String recruitId) {
		call("recruit_collection/sub", "token", seeker.token, "uid", seeker.id, "recruit_id", recruitId);
	}

	static String today() {
		// Formats in the default time zone with a new formatter each call.
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
	}
}

/*
 * Helpers layered on RecruitTestCase for employer screens. popup() finds views in the most
 * recently added window. The list helpers unwrap the header-wrapped adapter of a
 * PullToRefreshListView, so positions count data rows only. writeJpeg makes small real images for
 * the photo screens.
 */
package com.velderel.zhishe.employer;

import android.app.Activity;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.zhishe.recruit.RecruitTestCase;

import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

/** Helpers for the employer's screens: popups, pull-to-refresh lists, a picture gallery. */
public abstract class EmployerTestCase extends RecruitTestCase {

	/** The view with this id in the popup window shown last. */
	@SuppressWarnings("unchecked")
	static <T extends View> T popup(int id) {
		// This reads WindowManagerGlobal's private mViews list by reflection. Each popup is added
		// as its own window, so the last entry is the one shown most recently.
		List<View> windows = (List<View>) ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
		return (T) windows.get(windows.size() - 1).findViewById(id);
	}

	/** Taps a picker, waits for the list it loads, and taps the entry at this position of the popup's list. */
	void pick(Activity a, int picker, int list, int position) {
		click(a, picker);
		ListView lv = popup(list);
		// The position is passed as both position and id, and idle() lets the choice be applied
		// before the caller reads it.
		lv.performItemClick(null, position, position);
		idle();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The app's adapter behind a pull-to-refresh list (the list adds a header row ahead of it). */
	static BaseAdapter rows(Activity a, int id) {
		ListView lv = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
		// ListView wraps its adapter in HeaderViewListAdapter only when headers or footers exist,
		// and the refresh header makes that true here.
		return (BaseAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	static View row(Activity a, int id, int position) {
		// Each call builds a new row view with no view to reuse.
		return rows(a, id).getView(position, null, null);
	}

	/** Taps the row at this position of the data (header row not counted). */
	static void tapRow(Activity a, int id, int position) {
		((PullToRefreshListView) a.findViewById(id)).getRefreshableView().performItemClick(null, position + 1, 0);
	}

	/** Pulls the list up, as the user does to load more. */
	static void pullUp(Activity a, int id) {
		PullToRefreshListView pull = a.findViewById(id);
		// The refresh listener from pulled() is called directly, then the load's HTTP answer is
		// awaited.
		pulled(pull).onPullUpToRefresh(pull);
		waitForHttp();
	}

	static void writeJpeg(File file) throws IOException {
		// Parent directories are created first because the camera path may not exist yet. The 60
		// px width is what the certification test expects scaled to 15.
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", file);
	}
}

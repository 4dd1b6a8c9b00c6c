package com.velderel.zhishe.employer;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.zhishe.recruit.RecruitTestCase;

import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

/** Helpers for the employer's screens: popups, pull-to-refresh lists, a picture gallery. */
public abstract class EmployerTestCase extends RecruitTestCase {

	/** The view with this id in the popup window shown last. */
	@SuppressWarnings("unchecked")
	static <T extends View> T popup(int id) {
		List<View> windows = (List<View>) ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
		return (T) windows.get(windows.size() - 1).findViewById(id);
	}

	/** Taps a picker, waits for the list it loads, and taps the entry at this position of the popup's list. */
	void pick(Activity a, int picker, int list, int position) {
		click(a, picker);
		ListView lv = popup(list);
		lv.performItemClick(null, position, position);
		idle();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The app's adapter behind a pull-to-refresh list (the list adds a header row ahead of it). */
	static BaseAdapter rows(Activity a, int id) {
		ListView lv = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
		return (BaseAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	static View row(Activity a, int id, int position) {
		return rows(a, id).getView(position, null, null);
	}

	/** Taps the row at this position of the data (header row not counted). */
	static void tapRow(Activity a, int id, int position) {
		((PullToRefreshListView) a.findViewById(id)).getRefreshableView().performItemClick(null, position + 1, 0);
	}

	/** Pulls the list up, as the user does to load more. */
	@SuppressWarnings("unchecked")
	static void pullUp(Activity a, int id) {
		PullToRefreshListView pull = a.findViewById(id);
		((PullToRefreshBase.OnRefreshListener2<ListView>) ReflectionHelpers.getField(pull, "mOnRefreshListener2"))
				.onPullUpToRefresh(pull);
		waitForHttp();
	}

	static void writeJpeg(File file) throws IOException {
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", file);
	}

	/**
	 * A picture gallery: content://zhishe.test.photos/<file path> answers that file and its _data path.
	 * Set up on the authority "media" too, for the media scan of the camera's file address.
	 */
	public static class Gallery extends ContentProvider {
		static final String AUTHORITY = "zhishe.test.photos";

		static Uri uriOf(File file) {
			return Uri.parse("content://" + AUTHORITY + file.getAbsolutePath());
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_data" });
			cursor.addRow(new Object[] { uri.getPath() });
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
		}

		/** The media scan that a camera intent's file address goes through. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			if ("scan_file".equals(method)) out.putParcelable(Intent.EXTRA_STREAM, uriOf(new File(arg)));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}

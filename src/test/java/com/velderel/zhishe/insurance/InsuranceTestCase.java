/*
 * Shared steps for the insurance screen tests: taps that idle the main looper, pickers that act on
 * the last popup window, date strings matching the month lists, and a submit that waits for a
 * toast. Popups are found in the window list WindowManagerGlobal keeps, so every popup helper acts
 * on the window added last. waitUntil and submit poll with waitForHttp under a 15-second deadline,
 * since payment answers arrive from a separate thread. Gallery is a content provider that serves
 * plain files, so photo picks and camera scans resolve to real JPEGs.
 */
package com.velderel.zhishe.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.velderel.zhishe.ServerTestCase;
import com.velderel.zhishewang.R;

import org.junit.After;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.time.YearMonth;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Helpers for the social-security and housing-fund screens. */
public abstract class InsuranceTestCase extends ServerTestCase {

	@After
	public void unpaidAgain() {
		// Clears any Alipay result a test set, so the next test sees the cancelled-payment outcome
		// unless it sets its own.
		PayTask.setResultForTest(null);
	}

	/** The view with this id in the popup window shown last. */
	@SuppressWarnings("unchecked")
	static <T extends View> T popup(int id) {
		// Read by reflection from the window manager's private list; the last entry is the window
		// added most recently, and an empty list makes the get throw.
		List<View> windows = (List<View>) ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
		return (T) windows.get(windows.size() - 1).findViewById(id);
	}

	/** Presses back on the popup window shown last, which closes it. */
	@SuppressWarnings("unchecked")
	static void backOutOfPopup() {
		List<View> windows = (List<View>) ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
		View top = windows.get(windows.size() - 1);
		// A back press counts once the up event follows the down event; idling afterwards runs the
		// dismissal.
		top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the requests until the condition holds (the payment runs on a thread of its own). */
	static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		// Requests are drained once before the first check, so pending calls finish even when the
		// condition already holds.
		waitForHttp();
		while (!condition.getAsBoolean()) {
			// The deadline is only checked after a failed check, so a condition that turns true
			// within 15 seconds passes.
			if (System.currentTimeMillis() > end) fail("waited in vain");
			waitForHttp();
		}
	}

	static void click(Activity a, int id) {
		// Idling runs the work the click posted, such as showing a popup or toast, before the
		// caller reads the screen.
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Unlike click, this does not idle the looper.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Taps a picker, waits for its list if it loads one, and taps the item at this position. */
	static void pickFromList(Activity a, int id, int position) {
		click(a, id);
		// The list popup may appear only after its data loads, so requests are polled until it
		// exists.
		waitUntil(() -> popup(R.id.lv_multi_function) != null);
		ListView list = popup(R.id.lv_multi_function);
		// The position doubles as the row id; no row view is passed.
		list.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a picker and then the popup's item with this id. */
	static void pickFromPopup(Activity a, int id, int itemId) {
		click(a, id);
		popup(itemId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the points popup, types the points and confirms. */
	static void usePoints(Activity a, String points) {
		click(a, R.id.tv_integral_fee);
		// Polled like the lists rather than read straight after the tap.
		waitUntil(() -> popup(R.id.ed_my_integral) != null);
		((EditText) popup(R.id.ed_my_integral)).setText(points);
		// No idle follows the confirm tap; callers go on with a tap that idles.
		popup(R.id.vt_isok).performClick();
	}

	/** The first day of the month that the pickers list at this position (0 = this month). */
	static String startMonth(int position) {
		// YearMonth prints the month with two digits, so the ninth month gives yyyy-09-01.
		return YearMonth.now().plusMonths(position) + "-01";
	}

	/** The last day of the month at this position, as the end-month list writes it. */
	static String endMonth(int position) {
		YearMonth m = YearMonth.now().plusMonths(position);
		// lengthOfMonth follows leap years, so February ends on 28 or 29.
		return m + "-" + m.lengthOfMonth();
	}

	/** The end the forms work out for a period of this many months, unpadded as they write it. */
	static String periodEnd(int startPosition, int months) {
		// The last month is start + months − 1, so start 0 with 3 months ends two months from now;
		// getMonthValue prints no leading zero, unlike endMonth.
		YearMonth m = YearMonth.now().plusMonths(startPosition + months - 1);
		return m.getYear() + "-" + m.getMonthValue() + "-" + m.lengthOfMonth();
	}

	static void assertAmount(double expected, Activity a, int id) {
		// Compared as doubles within 0.001, so sums differing only by floating-point rounding
		// still pass.
		assertEquals(expected, Double.parseDouble(text(a, id)), 0.001);
	}

	static void assertToast(String expected) {
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
	}

	/** Taps the header's 提交, waits for the requests and the payment thread until a toast shows, answers its text. */
	static String submit(Activity a) {
		// Resetting first keeps an older toast, such as a validation one, from being taken as the
		// answer.
		ShadowToast.reset();
		click(a, com.velderel.login.R.id.tv_edit);
		long end = System.currentTimeMillis() + 15000;
		// Checked after each wait, so the loop fails after roughly 15 seconds without a toast.
		while (ShadowToast.getLatestToast() == null) {
			waitForHttp();
			if (System.currentTimeMillis() > end) fail("no toast");
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * A picture gallery: content://zhishe.test.gallery/<file path> answers that file and its _data path. Set up
	 * on the authority "media" too, it is the media scanner that a camera intent's file address goes through.
	 */
	public static class Gallery extends ContentProvider {
		public static final String AUTHORITY = "zhishe.test.gallery";

		public static Uri uriOf(File file) {
			// The file's absolute path becomes the URI path, so query and openFile turn the URI
			// straight back into the file.
			return Uri.parse("content://" + AUTHORITY + file.getAbsolutePath());
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_data" });
			// One row whose _data column holds the path, whatever projection or selection was
			// asked for.
			cursor.addRow(new Object[] { uri.getPath() });
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Opened read-only; a missing file makes ParcelFileDescriptor.open throw
			// FileNotFoundException.
			return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// A scan_file call answers the Gallery URI of the path given as arg under
			// EXTRA_STREAM; any other method gets an empty bundle.
			if ("scan_file".equals(method)) out.putParcelable(Intent.EXTRA_STREAM, uriOf(new File(arg)));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI is reported as JPEG.
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are not supported: insert answers null, and delete and update change no rows.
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

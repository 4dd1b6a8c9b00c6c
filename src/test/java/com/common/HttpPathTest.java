/*
 * Robolectric tests that send real HttpPost requests to the local test server: a successful list,
 * an error envelope, an unreachable port, and the loading dialog across two slow requests. Each
 * test creates an anonymous subclass that overrides one callback, calls waitForHttp, and then
 * checks what reached the callback, a toast or a dialog.
 */
package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.common.db.AdInfo;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.MyUrlUtils;
import com.velderel.zhishe.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.Semaphore;

/** The request path every screen rests on: HttpPost, the server, and back to the screen. */
public class HttpPathTest extends ServerTestCase {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Filled in by the callbacks on the main looper; waitForHttp runs that looper, so the values
	 * are in place before the asserts.
	 */
	private final String[] seen = new String[2];

	@Test
	public void successParsesTheListWhateverTheSlashes() {
		MyUrlUtils.mHost = "http://127.0.0.1:" + server.getPort() + "/"; // the compiled-in form
		MyUrlUtils.mPort = 80;
		// The host ends in a slash and the path starts with one; the request must still reach the
		// server and parse into the list.
		new HttpPost<GsonObjModel<List<AdInfo>>>("/service/index.php?controller=ad&action=list", activity) {
			@Override
			public void onParseSuccess(GsonObjModel<List<AdInfo>> response, String result) {
				seen[0] = response.code;
				seen[1] = response.resultCode.size() + " " + response.resultCode.get(0).title;
			}
		};
		waitForHttp();
		assertEquals("10000", seen[0]);
		assertEquals("3 名企招聘季", seen[1]);
	}

	@Test
	public void refusalReachesTheErrorPathWithItsMessage() {
		// No leading slash here, and the host is the one startServer set, without a trailing
		// slash.
		new HttpPost<GsonObjModel<List<AdInfo>>>("service/index.php?controller=nosuch&action=list", activity) {
			@Override
			public void onParseError(GsonObjModel<String> err, String result) {
				seen[0] = err.code;
				seen[1] = err.message;
			}
		};
		waitForHttp();
		assertEquals("20000", seen[0]);
		assertEquals("未知接口: nosuch/list", seen[1]);
	}

	@Test
	public void unreachableServerToasts() throws Exception {
		// Binding port 0 takes a free port, and closing it right away leaves nothing listening
		// there, so the request fails to connect.
		ServerSocket socket = new ServerSocket(0);
		MyUrlUtils.mPort = socket.getLocalPort();
		socket.close();
		new HttpPost<GsonObjModel<String>>("/service/index.php?controller=ad&action=list", activity) {
		};
		waitForHttp();
		assertEquals("请检查wifi设置，网络请求出错", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		new HttpPost<GsonObjModel<String>>("/service/index.php?controller=ad&action=list", null) { // no screen to toast on
		};
		waitForHttp();
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void aLoadingDialogCancelledWithBackLetsTheNextSlowRequestShowItsOwn() throws Exception {
		Semaphore answer = new Semaphore(0);
		// The handler blocks until the test releases the semaphore, which keeps the request open
		// while the dialog is checked.
		server.register("slow/list", req -> {
			answer.acquireUninterruptibly();
			return "";
		});
		for (int i = 0; i < 2; i++) {
			new HttpPost<GsonObjModel<String>>("/service/index.php?controller=slow&action=list", activity) {
			};
			Thread.sleep(2300); // the dialog shows once a request has taken two seconds
			shadowOf(Looper.getMainLooper()).idle();
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(loading != null && loading.isShowing());
			// The first dialog is cancelled before the request is let finish, so the second pass
			// checks that a new dialog still appears after an earlier one was cancelled.
			loading.cancel();
			answer.release();
			waitForHttp();
		}
	}
}

/*
 * Base for Robolectric tests against a fresh local ZhisheServer. Before each test it points the
 * app's URL settings at the server, turns off the progress flag, logs out and binds the settings
 * file; after each test it stops the server. The helpers either drive the app and wait for its
 * requests to settle, or call the server directly over HTTP to register, log in and certify users
 * before the app is exercised.
 */
package com.velderel.zhishe;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.common.http.HttpBase;
import com.common.http.HttpManager;
import com.common.util.MyUrlUtils;
import com.common.util.PreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.server.ZhisheServer;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.login.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Starts the replacement server for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
	protected ZhisheServer server;

	@Before
	public void startServer() throws IOException {
		server = ZhisheServer.start();
		MyUrlUtils.mHost = "http://127.0.0.1";
		MyUrlUtils.mPort = server.getPort();
		HttpBase.mIsShowProgress = false;
		// Every test starts logged out; logIn or signIn sets the user.
		LoginInfo.mUserInfo = null;
		PreferenceUtil.init(RuntimeEnvironment.getApplication(), LoginInfo.App_Setting);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Runs the main looper until every request has come back and been handled (its client is back in
	 * HttpManager's pool) and no image load is left on the pool.
	 */
	protected static void waitForHttp() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 15000;
		// quiet counts consecutive idle rounds. Three in a row, about 10 ms apart, are needed
		// because a handled response can start another request or image load just after the pool
		// looked empty.
		int quiet = 0;
		while (quiet < 3) {
			shadowOf(Looper.getMainLooper()).idle();
			// Idle means no pooled client is out, the AsyncTask pool has nothing running or
			// queued, and the main looper has nothing due.
			boolean idle = clientsInUse() == 0 && pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
					&& shadowOf(Looper.getMainLooper()).isIdle();
			quiet = idle ? quiet + 1 : 0;
			// Fails the test after 15 seconds of wall time instead of hanging.
			if (System.currentTimeMillis() > end) fail("requests did not finish");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** What the list's pull gestures call. */
	@SuppressWarnings("unchecked")
	protected static PullToRefreshBase.OnRefreshListener2<ListView> pulled(PullToRefreshListView pull) {
		// Reads the list's private listener field by reflection, so a test can call it without any
		// touch gesture.
		return (PullToRefreshBase.OnRefreshListener2<ListView>) ReflectionHelpers.getField(pull, "mOnRefreshListener2");
	}

	/** A pull down (true) or up (false) on the list, as the user's gesture ends; waits for the page. */
	protected static void pullList(PullToRefreshListView pull, boolean down) {
		if (down) pulled(pull).onPullDownToRefresh(pull);
		else pulled(pull).onPullUpToRefresh(pull);
		waitForHttp();
		// Then advances the main looper's clock by 1.5 s, so work posted with a delay up to that
		// long also runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
	}

	/** Ticks the row at ticked, then binds its view to the row at other as a scrolling list does: no tick comes along. */
	protected static void tickStaysWithItsRow(Adapter rows, ListView list, int checkBox, int ticked, int other) {
		// Gets a fresh view for the ticked row. Binding that same view to the other row must
		// untick it, so the check fails when the adapter leaves the box in the state it had for
		// the previous row.
		View row = rows.getView(ticked, null, list);
		((CheckBox) row.findViewById(checkBox)).setChecked(true);
		assertFalse(((CheckBox) rows.getView(other, row, list).findViewById(checkBox)).isChecked());
	}

	/** HttpManager's clients handed out and not yet given back. */
	private static int clientsInUse() {
		try {
			HttpManager manager = HttpManager.getInstance();
			Field count = HttpManager.class.getDeclaredField("mCount");
			Field free = HttpManager.class.getDeclaredField("mFreeHttps");
			count.setAccessible(true);
			free.setAccessible(true);
			// Locks the manager as its synchronized methods do, so the count and the free list are
			// read at one consistent moment; for example, 3 created and 2 given back gives 1 in
			// use.
			synchronized (manager) {
				return count.getInt(manager) - ((List<?>) free.get(manager)).size();
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Posts to the server directly (not through the app) and answers the envelope. */
	protected JsonObject call(String call, String... keysAndValues) {
		try {
			// "a/b" becomes controller=a&action=b, while "login", which has no slash, sends only
			// controller=login.
			String[] ca = call.split("/");
			HttpURLConnection conn = (HttpURLConnection) new URL(server.url("/service/index.php?controller=" + ca[0]
					+ (ca.length > 1 ? "&action=" + ca[1] : ""))).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			StringBuilder body = new StringBuilder();
			// keysAndValues alternates key and value. Only the values are URL-encoded, so the keys
			// must already be plain, and an odd count throws when the last key has no value.
			for (int i = 0; i < keysAndValues.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
						.append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
			}
			conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// Reads until the end of the stream, then parses the whole body as one JSON object.
			for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
			return JsonParser.parseString(out.toString("UTF-8")).getAsJsonObject();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Registers a user through the server's own calls (password "123456"); act "1" personal, "2" enterprise. */
	protected void register(String mobile, String act) {
		call("register/givecode", "mobile", mobile);
		// The code is read back from the server with smsCode after givecode has asked for one.
		call("register/sub", "act", act, "code", server.smsCode(mobile), "mobile", mobile, "passwd", "123456");
	}

	/** Logs the user in as LoginZhisheActivity leaves it: LoginInfo filled, the login saved. */
	protected UserInfo logIn(String mobile) {
		JsonObject answer = call("login", "mobile", mobile, "passwd", "123456");
		// The envelope's resultCode becomes the current user, and the same login is then saved to
		// the settings file.
		LoginInfo.mUserInfo = new Gson().fromJson(answer.get("resultCode"), UserInfo.class);
		RuntimeEnvironment.getApplication().getSharedPreferences(LoginInfo.App_Setting, Context.MODE_PRIVATE).edit()
				.putBoolean("remenberPwdName", true).putString("UserName", mobile).putString("UserPwd", "123456")
				.putString("myToken", LoginInfo.getToken()).putString("anonymity", LoginInfo.getUserID())
				.putString("memberType", LoginInfo.mUserInfo.act).putString("avatars", LoginInfo.mUserInfo.avatar)
				.commit();
		return LoginInfo.mUserInfo;
	}

	/** Registers and logs in. */
	protected UserInfo signIn(String mobile, String act) {
		register(mobile, act);
		return logIn(mobile);
	}

	/** Registers an enterprise whose company the operator has certified, and logs it in. */
	protected UserInfo signInCertified(String mobile) {
		UserInfo user = signIn(mobile, "2");
		call("company/cert", "token", user.token, "uid", user.id, "company_name", "公司" + mobile,
				"company_address", "北京市海淀区", "company_type", "1", "company_text", "公司简介");
		// The server approves the company directly. The second login then replaces LoginInfo and
		// the saved login with an answer given after the approval.
		server.decideCompany(user.id, true);
		return logIn(mobile);
	}
}

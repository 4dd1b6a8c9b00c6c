package com.velderel.zhishe;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.common.http.HttpBase;
import com.common.util.MyUrlUtils;
import com.velderel.server.ZhisheServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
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
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until every request (and image load) has come back and been handled. */
	protected static void waitForHttp() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 15000;
		int quiet = 0;
		while (quiet < 3) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
					&& shadowOf(Looper.getMainLooper()).isIdle();
			quiet = idle ? quiet + 1 : 0;
			if (System.currentTimeMillis() > end) fail("requests did not finish");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}

/*
 * Stand-in for xUtils 2's HttpUtils (no registry serves it): sends the request with
 * HttpURLConnection on AsyncTask's thread pool and reports to the callback on the main thread.
 */
package com.lidroid.xutils;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
	private static final int TIMEOUT = 15000;

	/** Nothing is cached here, so the expiry has nothing to act on. */
	public void configCurrentHttpCacheExpiry(long expiry) {
	}

	public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		// onLoading is never called, so no progress is reported, whereas xUtils reports upload and
		// download progress through it. onStart runs on the caller's thread before the request
		// starts.
		callBack.onStart();
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Runnable report;
				try {
					final String body = request(method, url, params);
					report = new Runnable() {
						@SuppressWarnings("unchecked")
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<T>((T) body));
						}
					};
				} catch (final IOException e) {
					report = new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
						}
					};
				}
				sMainHandler.post(report);
			}
		});
	}

	private String request(HttpRequest.HttpMethod method, String url, RequestParams params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method.name());
			conn.setDoOutput(true);
			if (params != null) {
				params.writeTo(conn);
			} else {
				conn.getOutputStream().close();
			}
			int status = conn.getResponseCode();
			if (status >= 300) {
				throw new IOException("HTTP " + status);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}

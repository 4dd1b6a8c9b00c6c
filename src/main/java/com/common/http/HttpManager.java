/*
 * Process-wide pool of at most five HttpUtils clients. getFreeHttp hands back a returned client,
 * or creates a new one while under the cap, and freeHttp puts a client back.
 */
package com.common.http;

import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * http连接池：取出空闲连接，用完归还。
 */
public class HttpManager {
	private static final int MAX_HTTP = 5;
	private static HttpManager mInstance = null;

	private final List<HttpUtils> mFreeHttps = new ArrayList<HttpUtils>();
	/**
	 * Counts every client ever created and never goes down, so the clients out on loan equal this
	 * count minus the size of the free list.
	 */
	private int mCount = 0;

	public static synchronized HttpManager getInstance() {
		if (mInstance == null)
			mInstance = new HttpManager();
		return mInstance;
	}

	/** 没有空闲连接且已达上限时返回null */
	public synchronized HttpUtils getFreeHttp() {
		if (!mFreeHttps.isEmpty())
			return mFreeHttps.remove(mFreeHttps.size() - 1);
		if (mCount >= MAX_HTTP)
			return null;
		mCount++;
		return new HttpUtils();
	}

	public synchronized void freeHttp(HttpUtils http) {
		if (http != null && !mFreeHttps.contains(http))
			mFreeHttps.add(http);
	}
}

package com.common.http;

import com.lidroid.xutils.HttpUtils_2;

import java.util.ArrayList;
import java.util.List;

/**
 * http连接池：取出空闲连接，用完归还。
 */
public class HttpManager {
	private static final int MAX_HTTP = 5;
	private static HttpManager mInstance = null;

	private final List<HttpUtils_2> mFreeHttps = new ArrayList<HttpUtils_2>();
	private int mCount = 0;

	public static synchronized HttpManager getInstance() {
		if (mInstance == null)
			mInstance = new HttpManager();
		return mInstance;
	}

	/** 没有空闲连接且已达上限时返回null */
	public synchronized HttpUtils_2 getFreeHttp() {
		if (!mFreeHttps.isEmpty())
			return mFreeHttps.remove(mFreeHttps.size() - 1);
		if (mCount >= MAX_HTTP)
			return null;
		mCount++;
		return new HttpUtils_2();
	}

	public synchronized void freeHttp(HttpUtils_2 http) {
		if (http != null && !mFreeHttps.contains(http))
			mFreeHttps.add(http);
	}
}

/*
 * POST request: each constructor lets HttpBase take the URL, params and context, switches the
 * method to POST, then calls onInit, so onInit already sees POST.
 */
package com.common.http;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * POST请求：构造即发送。T 取自调用处匿名子类的 HttpPost&lt;T&gt;。
 */
public class HttpPost<T> extends HttpBase<T> {

	public HttpPost(String URL, Context context) {
		super(URL, context);
		mHttpMethod = HttpRequest.HttpMethod.POST;
		onInit();
	}

	public HttpPost(String URL, RequestParams params, Context context) {
		super(URL, params, context);
		mHttpMethod = HttpRequest.HttpMethod.POST;
		onInit();
	}
}

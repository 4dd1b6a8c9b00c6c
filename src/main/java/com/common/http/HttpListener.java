/*
 * Callback that receives the parsed response together with the raw response text.
 */
package com.common.http;

/**
 * 监听请求解析成功
 */
public interface HttpListener<T> {
	void parserSuccess(T response, String result);
}

/*
 * Stand-in for xUtils 2 (no registry serves it): the body of an answered request.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	/**
	 * Holds only the result, whereas xUtils' ResponseInfo also gives the status code and headers.
	 */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}

/*
 * Generic reply envelope whose payload type T is chosen per request.
 */
package com.common.http.model;

/**
 * 服务器返回的统一格式：code 结果代码，message 提示信息，resultCode 数据
 */
public class GsonObjModel<T> {
	public String code;
	public String message;
	public T resultCode;
}

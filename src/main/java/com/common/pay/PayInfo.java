/*
 * Plain holder for one payment's order id, result text and token.
 */
package com.common.pay;

/**
 * 支付结果，经 Message.obj 交给 PayUtils.result
 */
public class PayInfo {
	public String orderID;
	public String result;
	public String token;
}

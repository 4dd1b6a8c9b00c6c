/*
 * Stand-in for the Alipay SDK's PayTask (billing is not rebuilt here). It answers unpaid: the
 * result Alipay gives when the user cancels (resultStatus 6001). Only a test's own call to
 * setResultForTest may give another answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";
	private static String sResult = UNPAID;

	public PayTask(Activity activity) {
	}

	/**
	 * Ignores orderInfo; Alipay's pay first runs the payment.
	 */
	public String pay(String orderInfo) {
		return sResult;
	}

	/** For tests only; null restores the unpaid answer. */
	public static void setResultForTest(String result) {
		sResult = result == null ? UNPAID : result;
	}
}

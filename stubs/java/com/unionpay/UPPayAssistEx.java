/*
 * Stand-in for the UnionPay plug-in (billing is not rebuilt here): it opens the plug-in's
 * activity, which answers unpaid.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String tn, String mode) {
		// Ignores spId, sysProvider and mode, which the UnionPay plug-in uses (mode picks
		// production or test); only tn is passed on.
		activity.startActivityForResult(new Intent(activity, payActivity).putExtra("tn", tn), 10);
	}
}

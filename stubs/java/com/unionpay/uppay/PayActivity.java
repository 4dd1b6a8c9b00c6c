/*
 * Stand-in for the UnionPay plug-in's payment screen (billing is not rebuilt here): it closes at
 * once with pay_result "cancel", so no order is ever paid through it.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
		finish();
	}
}

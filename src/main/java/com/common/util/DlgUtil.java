/*
 * Shows a short toast, and silently does nothing when the context is null.
 */
package com.common.util;

import android.content.Context;
import android.widget.Toast;

public class DlgUtil {

	public static void showToastMessage(Context context, String message) {
		if (context == null)
			return;
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}

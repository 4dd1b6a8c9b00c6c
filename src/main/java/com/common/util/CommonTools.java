/*
 * Returns the width in pixels of the activity's default display, read through its window manager.
 */
package com.common.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class CommonTools {

	/** 屏幕宽度（像素） */
	public static int getMobileWidth(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}
}

/*
 * Loads an image URL into a view asynchronously with a new BitmapUtils on every call, showing the
 * given placeholder while loading and the failure image if loading fails.
 */
package com.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

public class BitmapHelp {

	/** 异步加载网络图片 */
	public static void displayOnImageView(Context context, ImageView view, String url, int loadingResId,
			int failedResId) {
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(loadingResId);
		bitmapUtils.configDefaultLoadFailedImage(failedResId);
		bitmapUtils.display(view, url);
	}
}

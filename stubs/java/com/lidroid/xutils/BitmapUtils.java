/*
 * Stand-in for xUtils 2's BitmapUtils (no registry serves it): loads an image URL into an
 * ImageView on AsyncTask's thread pool, showing the loading image meanwhile and the failure
 * image when the URL can't be read or decoded.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {
	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
	private int mLoadingImage;
	private int mFailedImage;

	public BitmapUtils(Context context) {
	}

	public void configDefaultLoadingImage(int resId) {
		mLoadingImage = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		mFailedImage = resId;
	}

	/**
	 * Every call reads the URL anew: nothing is cached, whereas xUtils' BitmapUtils keeps loaded
	 * bitmaps in memory and disk caches.
	 */
	public void display(final ImageView view, final String url) {
		view.setImageResource(mLoadingImage);
		view.setTag(url);
		if (url == null || url.length() == 0) {
			view.setImageResource(mFailedImage);
			return;
		}
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = new URL(url).openStream();
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					bitmap = null;
				}
				final Bitmap result = bitmap;
				sMainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!url.equals(view.getTag())) return;
						if (result != null) {
							view.setImageBitmap(result);
						} else {
							view.setImageResource(mFailedImage);
						}
					}
				});
			}
		});
	}
}

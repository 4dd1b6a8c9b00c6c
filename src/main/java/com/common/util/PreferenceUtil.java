/*
 * Static access to one private SharedPreferences file chosen by init; every later read and write
 * goes to that file.
 */
package com.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读写 init 指定的配置文件；init 之前读取返回默认值。
 */
public class PreferenceUtil {
	private static SharedPreferences mSharedPreferences = null;

	public static void init(Context context, String name) {
		// The application context is used, so the stored preferences are not tied to the activity
		// that was passed in.
		mSharedPreferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		if (mSharedPreferences == null)
			return defValue;
		return mSharedPreferences.getString(key, defValue);
	}

	public static void putString(String key, String value) {
		// commit writes synchronously; calling this before init fails, because the preferences are
		// still null.
		mSharedPreferences.edit().putString(key, value).commit();
	}
}

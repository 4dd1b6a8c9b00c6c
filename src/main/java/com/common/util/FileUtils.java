/*
 * Keeps one static work directory, rooted on external storage when it is mounted and on the app's
 * internal files directory otherwise. Named subdirectories are created on demand under it.
 * setWorkPath must run first: it stores the Context needed for the internal fallback and sets
 * mWorkPath. Before that call, every getter builds paths starting with the text "null".
 */
package com.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils
{
	private static final String TMP_PATH_NAME = "tmp";
	private static final String DB_PATH_NAME = "database";
	private static final String PIC_PATH_NAME = "zsw_image";

	private static String mWorkPath = null;
	private static String mSDpath = null;
	private static Boolean mGetSDpath = false;
	private static Context mContext = null;

	private static String getRootPath()
	{
		// The root is computed once and cached, so a card mounted or removed later does not change
		// it.
		if (mGetSDpath == false || mSDpath == null)
		{
			mGetSDpath = true;
			boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); //判断sd卡是否存在

			if (sdCardExist)
			{
				File sdDir = null;
				sdDir = Environment.getExternalStorageDirectory();//获取根目录
				mSDpath = sdDir.toString();
			} else
			{
				// Uses mContext, which only setWorkPath assigns.
				mSDpath = mContext.getFilesDir().toString();
			}
		}
		return mSDpath;
	}

	public static void setWorkPath(Context context, String workPath)
	{
		mContext = context;
		if (getRootPath() != null)
			mWorkPath = mSDpath + "/" + workPath;

		File path = new File(mWorkPath);
		if (!path.exists())
			path.mkdirs();
	}

	public static String getWorkPath()
	{
		return mWorkPath;
	}

	/**
	 * Each getter creates its subdirectory if it is absent, then returns the path as a string.
	 * Example: with workPath "app", getTmpPath returns root + "/app/tmp".
	 */
	public static String getTmpPath()
	{
		File path = new File(mWorkPath + "/" + TMP_PATH_NAME);
		if (!path.exists())
			path.mkdirs();
		return mWorkPath + "/" + TMP_PATH_NAME;
	}

	public static String getDBpath()
	{
		File path = new File(mWorkPath + "/" + DB_PATH_NAME);
		if (!path.exists())
			path.mkdirs();
		return mWorkPath + "/" + DB_PATH_NAME;
	}

	public static String getPicPath()
	{
		File path = new File(mWorkPath + "/" + PIC_PATH_NAME);
		if (!path.exists())
			path.mkdirs();
		return mWorkPath + "/" + PIC_PATH_NAME;
	}
}

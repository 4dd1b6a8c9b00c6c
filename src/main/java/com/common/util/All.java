/*
 * Static helpers that turn a content Uri into a file path or File by querying the MediaStore DATA
 * column, and that write a Bitmap as a JPEG into the FileUtils picture directory.
 */
package com.common.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Uri、Bitmap与文件之间的转换工具
 */
public class All
{
	private All()
	{
	}
	
	/**
	 * Reads the first row's DATA value without checking whether moveToFirst found a row.
	 */
	public static File conversionUriFile(Context context, Uri uri)
	{
		String[] proj =
		{ MediaStore.Images.Media.DATA };
		@SuppressWarnings("deprecation")
		Cursor actualimagecursor = context.getContentResolver().query(uri, proj, null, null, null);
		int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		String img_path = actualimagecursor.getString(actual_image_column_index);
		File file = new File(img_path);
		return file;
	}
	
	public static String conversionUriUrl(Context context, Uri uri)
	{
		String res = null;
		String[] proj =
		{ MediaStore.Images.Media.DATA };
		@SuppressWarnings("deprecation")
		Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
		// When the query yields no row, res stays null and null is returned.
		if (cursor.moveToFirst())
		{
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			res = cursor.getString(column_index);
		}
		cursor.close();
		return res;
	}
	
	/**
	 * 将bitmap以JPEG格式保存到图片目录
	 * @param bitmap
	 * @param fileName 不含扩展名的文件名
	 * @return 保存的文件路径
	 */
	public static String conversionBitmapFile(Bitmap bitmap, String fileName)
	{
		FileOutputStream fout = null;
		try
		{
			// getPicPath() depends on FileUtils.setWorkPath having run, and the ".jpg" suffix is
			// added here, so fileName must not include it.
			fout = new FileOutputStream(FileUtils.getPicPath() + "/" + fileName + ".jpg");
			// Quality 100 keeps maximum JPEG quality at the cost of file size.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} finally
		{
			try
			{
				if (fout != null)
				{
					fout.flush();
					fout.close();
				}
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		// The path is rebuilt and returned even when opening the stream failed, because that
		// exception is only printed, so callers get a path that may not exist.
		return FileUtils.getPicPath() + "/" + fileName + ".jpg";
	}
}

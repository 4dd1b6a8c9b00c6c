/*
 * Turns a relative path into a full URL by prefixing mHost, plus ":" and mPort when the port is
 * not 80, and returns null-free input that starts with "http" unchanged.
 */
package com.common.util;

import android.annotation.SuppressLint;

public class MyUrlUtils
{
	/**
	 * Public and non-final, so assigning it at runtime changes every later getFullURL result.
	 */
	public static String mHost = "http://203.0.113.10:10030/";
	public static int mPort = 80;

	@SuppressLint("DefaultLocale")
	public static String getFullURL(String URL)
	{
		// 以http开头的视为完整URL，原样返回；否则拼接主机地址
		if (URL == null)
		{
			if (mPort != 80)
				URL = mHost + ":" + mPort;
			else
				URL = mHost;
		} else if (!URL.toLowerCase().startsWith("http"))
		{
			if (URL.startsWith("/"))
			{
				if (mPort != 80)
				{
					URL = mHost + ":" + mPort + URL;
				} else
				{
					URL = mHost + URL;
				}

			} else
			{
				// Example: with mPort 8080, "a.php" becomes mHost + ":8080/a.php"; with 80 it
				// becomes mHost + "/a.php".
				if (mPort != 80)
					URL = mHost + ":" + mPort + "/" + URL;
				else
					URL = mHost + "/" + URL;
			}
		}
		return URL;

	}
}

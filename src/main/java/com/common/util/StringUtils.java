/*
 * Regex checks that return false for null; because String.matches is used, each pattern must cover
 * the whole string.
 */
package com.common.util;

public class StringUtils {

	/** 手机号：1开头的11位数字 */
	public static boolean CheckIsPhone(String s) {
		return s != null && s.matches("1[3-9]\\d{9}");
	}

	public static boolean CheckIsEmail(String s) {
		return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** 密码：最多16位字母、数字或下划线（长度下限由调用处判断） */
	public static boolean CheckIsPwd(String s) {
		return s != null && s.matches("\\w{1,16}");
	}
}

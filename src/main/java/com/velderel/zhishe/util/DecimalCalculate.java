/*
 * Static decimal helpers that take doubles, compute through BigDecimal and return doubles.
 */
package com.velderel.zhishe.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的小数运算：每个 double 按它的十进制写法转成 BigDecimal 再计算，免得出现 0.1 + 0.2 这类二进制误差
 */
public class DecimalCalculate {

	private DecimalCalculate() {
	}

	/** 加法 */
	public static double add(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.add(b2).doubleValue();
	}

	/** 乘法 */
	public static double mul(double v1, double v2) {
		// Double.toString gives the shortest decimal form, so mul(1.1, 3) yields 3.3 rather than
		// the plain product 3.3000000000000003.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}

	/** 四舍五入，保留 scale 位小数 */
	public static double round(double v, int scale) {
		BigDecimal b = new BigDecimal(Double.toString(v));
		// Because the input goes through its decimal text, round(2.675, 2) gives 2.68 with
		// HALF_UP, whereas new BigDecimal(2.675) would round to 2.67.
		return b.setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}
}

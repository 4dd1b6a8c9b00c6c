/*
 * Splits a raw result string on semicolons into key=value parts and keeps only resultStatus and
 * memo, unwrapping one pair of braces; other keys are ignored, and a null input leaves both null.
 */
package com.common.pay;

/**
 * 解析支付宝返回的 resultStatus={..};memo={..};result={..}
 */
public class PayResult {
	private String resultStatus;
	private String memo;

	public PayResult(String rawResult) {
		if (rawResult == null)
			return;
		for (String part : rawResult.split(";")) {
			// Only the first '=' splits, so an '=' inside a value stays in it; a part with no '='
			// is skipped.
			int eq = part.indexOf('=');
			if (eq < 0)
				continue;
			String key = part.substring(0, eq).trim();
			String value = part.substring(eq + 1).trim();
			if (value.startsWith("{") && value.endsWith("}"))
				value = value.substring(1, value.length() - 1);
			if (key.equals("resultStatus"))
				resultStatus = value;
			else if (key.equals("memo"))
				memo = value;
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}
}

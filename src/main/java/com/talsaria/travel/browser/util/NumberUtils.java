/*
 * Parses a decimal int and turns any unparsable text into 0; null and overflowing text such as
 * "3000000000" are rejected by Integer.parseInt the same way.
 */
package com.talsaria.travel.browser.util;

/**
 * 数字工具类.
 */
public final class NumberUtils {

	private NumberUtils() {

	}

	/**
	 * 字符串转int，不是数字时返回0
	 */
	public static int toInt(String str) {
		try {
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}

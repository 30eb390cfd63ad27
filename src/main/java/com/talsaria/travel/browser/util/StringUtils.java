/*
 * Null-tolerant string checks and trimming, each built on isEmpty, so a null argument never
 * throws.
 */
package com.talsaria.travel.browser.util;

/**
 * 字符串工具类.
 */
public final class StringUtils {

	private StringUtils() {

	}

	/**
	 * 是否为空串(null或长度为0)
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 是否为空白串(空串或只含空白字符)
	 */
	public static boolean isBlank(String str) {
		// isEmpty runs first, so trim is never called on null. trim drops every char up to the
		// space, so "\t\n" counts as blank.
		return isEmpty(str) || str.trim().length() == 0;
	}

	/**
	 * 去掉首尾空白，null返回""
	 */
	public static String trimToEmpty(String str) {
		return str == null ? "" : str.trim();
	}
}

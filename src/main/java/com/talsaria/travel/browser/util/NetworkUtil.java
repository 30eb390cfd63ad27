/*
 * Answers whether the device has an active network that is currently connected, as reported by the
 * system ConnectivityManager.
 */
package com.talsaria.travel.browser.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类.
 */
public final class NetworkUtil {

	private NetworkUtil() {

	}

	/**
	 * 是否有已连接的活动网络
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and a missing active network both give false instead of an exception.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}

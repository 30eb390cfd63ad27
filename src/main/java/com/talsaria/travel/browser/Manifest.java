/*
 * Holds the app's JPush message permission name as a constant.
 */
package com.talsaria.travel.browser;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE="com.talsaria.travel.browser.permission.JPUSH_MESSAGE";
	}
}

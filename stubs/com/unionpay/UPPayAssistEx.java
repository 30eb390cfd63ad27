/*
 * Only tn and mode reach the started activity.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * 替身(stand-in)：银联手机支付控件的入口，真实的支付控件无法在此获得。
 * 以startActivityForResult启动给定的支付activity，结果回到调用者的onActivityResult.
 */
public final class UPPayAssistEx {

	/** 支付的请求码 */
	public static final int REQUEST_CODE = 10;

	private UPPayAssistEx() {
	}

	public static void startPayByJAR(final Activity activity, final Class<?> payActivity, final String spId,
			final String sysProvide, final String tn, final String mode) {
		final Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}

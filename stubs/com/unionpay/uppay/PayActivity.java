/*
 * Ends at once reporting cancel, with no payment screen.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 替身(stand-in)：银联支付界面。这里不能付款，立即以未支付回答：pay_result = "cancel".
 */
public final class PayActivity extends Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setResult(RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
		this.finish();
	}
}

/*
 * Takes one instance of a through two show-and-close cycles on a set-up Activity. b() must be
 * false before showing and after each close, and true while the popup is shown.
 */
package com.unionpay.mobile.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 提示弹窗：显示文字，关闭按钮和a()关闭它.
 */
@RunWith(RobolectricTestRunner.class)
public class TipPopupTest {

	@Test
	public void showsTextUnderViewAndCloses() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final View anchor = activity.findViewById(android.R.id.content);
		final a tip = new a(activity, "提示");
		assertFalse(tip.b());

		tip.a(anchor, "余额不足，请充值");
		assertTrue(tip.b());
		assertEquals("余额不足，请充值", tip.textView.getText().toString());
		// The close click goes to the first child of the popup's content view, so the test depends
		// on that child order.
		final ViewGroup content = (ViewGroup) tip.popup.a().getContentView();
		content.getChildAt(0).performClick();
		assertFalse(tip.b());

		tip.a(anchor, "再次提示");
		assertTrue(tip.b());
		tip.a();
		assertFalse(tip.b());
	}
}

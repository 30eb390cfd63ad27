/*
 * Checks three DialogUtils builders under Robolectric. Each test builds a dialog on a set-up
 * Activity and reads its title, message and button labels through the shadow. It then clicks
 * buttons and checks that the dialog closes or that the callbacks run. The click helper idles the
 * main looper after each click, so queued dismiss and listener work has finished before the
 * assertions run.
 */
package com.talsaria.travel.browser.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.talsaria.travel.browser.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * DialogUtils的三种对话框.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

	/**
	 * JUnit makes a new instance for each test method, so each test gets its own Activity and no
	 * dialogs are shared.
	 */
	private final Activity ctx = Robolectric.buildActivity(Activity.class).setup().get();

	private static void click(final AlertDialog dialog, final int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void messageDialogHasDefaultTitleAndClosesOnOk() {
		// An empty title is passed so the test can check that the builder puts in the default
		// title, and that the dialog comes back already showing.
		final AlertDialog dialog = (AlertDialog) DialogUtils.buildDialog(this.ctx, "", "已保存", false, true);
		assertTrue(dialog.isShowing());
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		assertEquals("已保存", shadowOf(dialog).getMessage().toString());
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void twoButtonDialogHasDefaultLabelsAndCallsBack() {
		final List<String> clicked = new ArrayList<String>();
		// The positive label is blank and the negative label is null, yet both still come out as
		// the default labels.
		final AlertDialog dialog = DialogUtils.buildDialogWithOnClickCallBack(this.ctx, "标题", "确认?", " ", null,
				(d, which) -> clicked.add("confirm"), (d, which) -> clicked.add("cancel"));
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		// The order in the list proves that each button reached its own listener, not only that
		// both listeners fired.
		assertEquals(List.of("cancel", "confirm"), clicked);
	}

	@Test
	public void fundConfirmDialogRightButtonConfirms() {
		final List<FundDialog> confirmed = new ArrayList<FundDialog>();
		final FundDialog dialog = DialogUtils.buildFundConfirmDialog(this.ctx, "确认转出100元?", confirmed::add);
		assertTrue(dialog.isShowing());
		assertEquals("确认转出100元?", ((TextView) dialog.findViewById(R.id.tip_msg)).getText().toString());
		// Only the right button is clicked, and the callback gets the dialog object itself.
		dialog.findViewById(R.id.btn_right).performClick();
		assertEquals(1, confirmed.size());
		assertSame(dialog, confirmed.get(0));
	}
}

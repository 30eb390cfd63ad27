/*
 * Builds and shows three kinds of dialog: an info dialog with one OK button, a non-cancelable
 * two-button dialog wired to caller callbacks, and a FundConfirmDialog whose right-button press is
 * forwarded to a FundConfirmDialog.OnClickListener. Every builder calls show before returning the
 * dialog.
 */
package com.talsaria.travel.browser.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public final class DialogUtils {

	/**
	 * 构建自定义的Dialog
	 * @param ctx
	 * @param title
	 * @param msg
	 */
	public static Dialog buildDialog(Context ctx, String title, String msg, boolean isCanceledOnTouchOutSide, boolean isCancelable){
		
		// An empty title becomes the default title, and a null message becomes "" so setMessage
		// always gets a string.
		title = StringUtils.isEmpty(title) ? "提示" : title;
		msg = (msg == null ? "" : msg);
		
		Dialog dialog = new AlertDialog.Builder(ctx).setTitle(title).setIcon(android.R.drawable.ic_menu_info_details).setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		// Applied after create so the caller's flags govern the built dialog.
		dialog.setCancelable(isCancelable);
		dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutSide);
		dialog.show();
		return dialog;
	}
	
	/**
	 * 构建自定义的带有确定和取消按钮的回调可处理的Dialog
	 * 
	 * @param ctx
	 * @param title
	 * @param msg
	 */	
	public static AlertDialog buildDialogWithOnClickCallBack(Context ctx, String title, String msg, 
			String confirmBtnLabel, String cancelBtnLabel,
			DialogInterface.OnClickListener confirmCallBackListener, DialogInterface.OnClickListener cancelCallBackListener){
		
		title = StringUtils.isEmpty(title) ? "提示" : title;
		// isBlank also replaces labels that are only whitespace, whereas the title check uses
		// isEmpty and keeps them.
		confirmBtnLabel = StringUtils.isBlank(confirmBtnLabel) ? "确定" : confirmBtnLabel;
		cancelBtnLabel = StringUtils.isBlank(cancelBtnLabel) ? "取消" : cancelBtnLabel;
	
		msg = (msg == null ? "" : msg);
		
		// setCancelable(false) means the back key cannot close it, so only the two buttons do.
		AlertDialog dialog = new AlertDialog.Builder(ctx).setTitle(title).setMessage(msg)
				.setPositiveButton(confirmBtnLabel, confirmCallBackListener)
				.setNegativeButton(cancelBtnLabel, cancelCallBackListener).setCancelable(false).show();
		return dialog;
	}
	
	public static FundDialog buildFundConfirmDialog(Context ctx, String msg, final FundConfirmDialog.OnClickListener onClickListener) {
		final FundDialog fundDialog = new FundConfirmDialog(ctx, msg);
		// FundDialog reports only RIGHT_BUTTON, so just that press reaches confirm; the dialog is
		// not dismissed here and closing it is left to the listener.
		fundDialog.setOnClickListener(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case FundDialog.RIGHT_BUTTON:
						onClickListener.confirm(fundDialog);
						break;
				}
			}
		});
		fundDialog.show();
		return fundDialog;
	}
}

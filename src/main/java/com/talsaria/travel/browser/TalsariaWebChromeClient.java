/*
 * Connects WebView callbacks to TalsariaBrowserActivity. Page progress drives the window progress
 * bar and closes the loading dialog. A file request starts the system content picker and leaves an
 * adapter in the activity's mUploadMessage until onActivityResult hands the pick back. A
 * JavaScript prompt opens a modal dialog whose buttons answer the page. Both fields are set once
 * by the constructor and shared by every callback.
 */
package com.talsaria.travel.browser;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 处理页面加载进度、文件上传和js的prompt对话框.
 */
public final class TalsariaWebChromeClient extends WebChromeClient {

	/**
	 * Loading dialog that the activity shows while a page starts. It may be null, in which case
	 * only the progress bar is updated.
	 */
	private ProgressDialog				proDlg;

	private TalsariaBrowserActivity		browserAct;

	public TalsariaWebChromeClient(final ProgressDialog proDlg, final TalsariaBrowserActivity browserAct) {
		this.proDlg = proDlg;
		this.browserAct = browserAct;
	}

	/**
	 * Example: newProgress 50 sets 5000 on the window's scale. Only a value of exactly 100 closes
	 * the dialog.
	 */
	@Override
	public void onProgressChanged(final WebView view, final int newProgress) {
		// 窗口进度条取值0~10000
		this.browserAct.setProgress(newProgress * 100);
		if (newProgress == 100 && this.proDlg != null) {
			this.proDlg.dismiss();
		}
	}

	/**
	 * 页面上选择要上传的文件，选择结果由activity的onActivityResult交回页面.
	 */
	@Override
	public boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> filePathCallback,
			final FileChooserParams fileChooserParams) {
		// The activity keeps a single-Uri callback, so this adapter wraps the pick into a
		// one-element array. A null pick, as when the picker is cancelled, reaches the page as
		// null rather than as an empty array. A newer request replaces any adapter still waiting.
		this.browserAct.mUploadMessage = new ValueCallback<Uri>() {
			@Override
			public void onReceiveValue(final Uri value) {
				filePathCallback.onReceiveValue(value == null ? null : new Uri[] { value });
			}
		};
		// fileChooserParams is never read: any openable content of any type may be picked.
		final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");
		// The request code FILECHOOSER_RESULTCODE lets the activity tell this result apart from
		// other results it receives.
		this.browserAct.startActivityForResult(intent, TalsariaBrowserActivity.FILECHOOSER_RESULTCODE);
		// Returning true takes over the chooser, so the page waits until the stored callback is
		// invoked.
		return true;
	}

	@Override
	public boolean onJsPrompt(final WebView view, final String url, final String message, final String defaultValue,
			final JsPromptResult result) {
		// Inflated with no parent because the dialog supplies its own container.
		final View promptView = LayoutInflater.from(this.browserAct).inflate(R.layout.javascript_prompt_dialog, null);
		((TextView) promptView.findViewById(R.id.prompt_message_text)).setText(message);
		final EditText input = promptView.findViewById(R.id.prompt_input_field);
		input.setText(defaultValue);
		// setCancelable(false) leaves the two buttons as the only way out, so the page's prompt is
		// always answered by confirm or cancel.
		new AlertDialog.Builder(this.browserAct).setView(promptView)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						result.confirm(input.getText().toString());
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						result.cancel();
					}
				}).setCancelable(false).show();
		// Returning true tells WebView that this client shows the prompt and will deliver the
		// answer through result.
		return true;
	}
}

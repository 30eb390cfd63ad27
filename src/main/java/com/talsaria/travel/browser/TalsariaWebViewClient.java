/*
 * Keeps every link inside the WebView and shows the shared progress dialog from page start until
 * the page finishes.
 */
package com.talsaria.travel.browser;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 这个类用于管理渲染和请求.
 */
public final class TalsariaWebViewClient extends WebViewClient {

	private WebView		web;

	private ProgressDialog	proDlg;

	public TalsariaWebViewClient(final WebView web, final ProgressDialog proDlg) {
		this.web = web;
		this.proDlg = proDlg;
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		// Returning false lets the WebView load the URL itself instead of handing it to another
		// app.
		return false;
	}

	@Override
	public void onPageFinished(final WebView view, final String url) {
		if (this.proDlg != null) {
			this.proDlg.dismiss();
		}
	}

	@Override
	public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
		if (this.proDlg != null) {
			this.proDlg.show();
		}
	}

}

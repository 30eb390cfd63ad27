/*
 * Exposes three calls to page JavaScript, which the browser activity carries out: setting a push
 * tag, opening the dialer and starting a payment.
 */
package com.talsaria.travel.browser;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import java.util.HashSet;
import java.util.Set;

/**
 * js代码向java代码注册的代理bean.
 */
public class JsRegistBean {

	private Handler							handler;
	private TalsariaBrowserActivity			browserAct;

	public JsRegistBean(Handler handler, TalsariaBrowserActivity ctx) {
		this.handler = handler;
		this.browserAct = ctx;
	}

	/**
	 * 设置极光推送标签.webview注入至javascript的方法名称即为类中的该方法名称.
	 * 
	 * @param tag
	 */
	@JavascriptInterface
	public void setPushClientTag(String tag) {
		// The one-element set is posted to the activity's handler rather than applied here, so the
		// tag is set on the handler's thread.
		final Set<String> tagSet = new HashSet<String>(1);
		tagSet.add(tag);
		this.handler.sendMessage(this.handler.obtainMessage(TalsariaBrowserActivity.MSG_SET_TAGS,
				tagSet));
	}

	/**
	 * 发出拨打电话的intent.
	 */
	@JavascriptInterface
	public void dailPhone(String phoneNum) {
		String uri = "tel:" + phoneNum;
		Uri data = Uri.parse(uri);
		Intent intent = new Intent();
		// ACTION_DIAL only opens the dialer with the number filled in, e.g. "tel:12345"; the user
		// still places the call.
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(data);
		this.browserAct.startActivity(intent);
	}

	/**
	 * 调起银联支付控件，进行支付.
	 */
	@JavascriptInterface
	public void invokeUnionPayPlugin(String tn, String mode) {
		this.browserAct.startUnionPayPluginActivity(tn, mode);
	}
}

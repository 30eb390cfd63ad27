/*
 * Hosts the app's web pages in a WebView and bridges them to native features. initView sets up the
 * WebView and attaches the clients and JsRegistBean as "travel". loadPage then opens the start
 * page or, for a push notification, a question detail page. Script calls reach the main thread
 * through mHandler. Results such as a tag being set or a payment ending go back to the page by
 * loading javascript: URLs.
 */
package com.talsaria.travel.browser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.talsaria.travel.browser.util.StringUtils;
import com.talsaria.travel.constants.AddressConstants;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包含了一个WebView控件的activity.
 */
public final class TalsariaBrowserActivity extends Activity {

	protected static final String TAG = "TalsariaBrowserActivity";

	/**
	 * Used only to clear the exit flags one second after the first back press.
	 */
	Timer tExit = new Timer();

	/**
	 * isExit is true between a first back press and the reset, and hasTask stops a second reset
	 * being scheduled meanwhile. Both are static, so all instances share them.
	 */
	private static Boolean isExit = false;

	private static Boolean hasTask = false;

	/**
	 * Transaction number of the payment in progress, kept from startUnionPayPluginActivity until
	 * its result is passed to the page.
	 */
	private String tn;

	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			isExit = false;
			hasTask = false;
		}
	};

	private WebView webView;

	ProgressDialog	progressDialog;

	/**
	 * 选择文件
	 */
	public ValueCallback<Uri> mUploadMessage;

	public final static int FILECHOOSER_RESULTCODE   = 1;

	public static final int MSG_SET_TAGS               = 1002;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.main);
		this.initView();
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		this.loadPage(intent);
	}

	/**
	 * 初始化视图.
	 */
	private void initView() {
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setMessage("正在加载页面，请稍候...");
		this.webView = this.findViewById(R.id.web);
		final WebSettings webSettings = this.webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		String cacheDirPath = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(cacheDirPath);
		webSettings.setAppCacheMaxSize(50 * 1024 * 1024);// 50M
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		final String databasePath = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setDatabasePath(databasePath);
		this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		this.webView.setHorizontalScrollbarOverlay(true);
		this.webView.requestFocus();
		this.webView.setWebViewClient(new TalsariaWebViewClient(this.webView, this.progressDialog));
		this.webView.setWebChromeClient(new TalsariaWebChromeClient(this.progressDialog, this));
		// Page script calls these as travel.setPushClientTag, travel.dailPhone and
		// travel.invokeUnionPayPlugin.
		this.webView.addJavascriptInterface(new JsRegistBean(this.mHandler, this), "travel");
		this.loadPage(this.getIntent());
	}

	/**
	 * 装载页面.
	 * 
	 * @param intent
	 */
	private void loadPage(final Intent intent) {
		// Only intents with from = "msgReceiver" count as push notifications; any other intent,
		// including one from onNewIntent, loads the start URL.
		if ("msgReceiver".equals(intent.getStringExtra("from"))) {
			int questionId = 0;
			String fromUri = "";
			String extraDataJson = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
			try {
				if (StringUtils.isNotEmpty(extraDataJson)) {
					final JSONObject jsonObj = new JSONObject(extraDataJson);
					// getInt and getString throw JSONException on a missing key. The exception is
					// only logged and values already read are kept, so with no data the URL gets
					// questionId 0 and an empty fromUri.
					questionId = jsonObj.getInt("questionId");
					fromUri = jsonObj.getString("fromUri");
				}
			} catch (final JSONException e) {
				e.printStackTrace();
			}
			String url = String.format(AddressConstants.VIEW_APPLIED_QUEST_DETAIL, questionId, Uri.encode(fromUri));
			this.webView.loadUrl(url);
		} else {
			this.webView.loadUrl(AddressConstants.START_URL);
		}
	}

	/**
	 * override physical keyboard.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean handled = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			final String url = StringUtils.trimToEmpty(this.webView.getUrl());
			// Off-site pages with history go back in the WebView. On site pages, or with no
			// history, a first press shows the toast. A second press within one second finishes
			// and exits the process; after that second the flags reset.
			if (!url.startsWith(AddressConstants.SITE_BASE_URL) && this.webView.canGoBack()) {
				this.webView.goBack();
			} else {
				if (!isExit) {
					isExit = true;
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();

					if (!hasTask) {
						hasTask = true;
						// TimerTask只能安排一次，每次按键安排一个新的
						this.tExit.schedule(new TimerTask() {
							@Override
							public void run() {
								TalsariaBrowserActivity.this.task.run();
							}
						}, 1000);
					}
				} else {
					this.finish();
					System.exit(0);
				}
			}

			handled = true;
		} else if (KeyEvent.KEYCODE_SEARCH == keyCode) {
			this.onSearchRequested();
		}

		// The back key is always consumed; other keys, search included, still reach the default
		// handling.
		return handled ? handled : super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onSearchRequested() {
		// override search.
		this.startSearch(null, false, null, false);
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		menu.addSubMenu(Menu.NONE, 1, Menu.NONE, "退出");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			this.exit();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	// 退出
	private void exit() {
		this.finish();
		System.exit(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		// Request code 1 is the file chooser. The pending callback gets the picked Uri, or null on
		// cancel or missing data, and is then cleared so it is never called twice.
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == this.mUploadMessage) {
				return;
			}
			Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
			this.mUploadMessage.onReceiveValue(result);
			this.mUploadMessage = null;
		} else {
			// Any other request code that returns data is taken as the payment result.
			if (intent == null) {
				return;
			}
			/**
			 * 处理银联手机支付控件返回的支付结果
			 */
			final String unionPayResponse = intent.getExtras().getString("pay_result");
			String callWebUrl = "javascript:handleUnionPayResult(%s,%s)";
			callWebUrl = String.format(callWebUrl, toJsStringLiteral(this.tn), toJsStringLiteral(unionPayResponse));
			this.tn = "";
			this.webView.loadUrl(callWebUrl);
		}
	}

	private static String toJsStringLiteral(final String value) {
		return JSONObject.quote(String.valueOf(value)).replace("%", "\\u0025");
	}

	public void startUnionPayPluginActivity(final String tn, final String mode) {
		// Stored so onActivityResult can hand it back to the page together with the payment
		// result.
		this.tn = tn;
		UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, this.tn, mode);
	}

	/**
	 * 用于处理极光推送.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);

			// JavaScript interface calls do not run on the main thread, so JsRegistBean posts here
			// and the tags are applied on the main thread.
			switch (msg.what) {
			case MSG_SET_TAGS:
				JPushInterface.setAliasAndTags(TalsariaBrowserActivity.this.getApplicationContext(), null,
						(Set<String>) msg.obj, TalsariaBrowserActivity.this.mTagsCallback);
				break;
			}
		}
	};

	/**
	 * 执行打标签相关的回调方法.
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(final int code, final String alias, final Set<String> tags) {
			switch (code) {
			// Code 0 means the tags were set, so the page's setTagSuccess function is called;
			// other codes are ignored.
			case 0:
				TalsariaBrowserActivity.this.webView.loadUrl("javascript:setTagSuccess()");
				break;
			default:
			}
		}

	};
}

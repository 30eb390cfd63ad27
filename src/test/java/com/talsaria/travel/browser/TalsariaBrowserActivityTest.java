/*
 * Exercises TalsariaBrowserActivity through Robolectric's WebView shadow. Each test gets a freshly
 * set-up activity and reads the shadow's last loaded URL, web client, chrome client and the
 * JavaScript interface registered as "travel" to check what the page would see. Calls that end the
 * process are caught by exitStatusOf, and idle() runs the messages posted to the main looper
 * before results are checked.
 */
package com.talsaria.travel.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.talsaria.travel.constants.AddressConstants;
import com.unionpay.uppay.PayActivity;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboWebSettings;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowJsPromptResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * 浏览器：页面加载、推送打开问题、按键和菜单、js桥(travel)、文件上传和prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class TalsariaBrowserActivityTest {

	private ActivityController<TalsariaBrowserActivity>	controller;

	private TalsariaBrowserActivity						activity;

	private WebView										web;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so the start page is
		// already loaded when a test begins.
		this.controller = Robolectric.buildActivity(TalsariaBrowserActivity.class).setup();
		this.activity = this.controller.get();
		this.web = this.activity.findViewById(R.id.web);
	}

	private String lastUrl() {
		return shadowOf(this.web).getLastLoadedUrl();
	}

	private WebChromeClient chrome() {
		return shadowOf(this.web).getWebChromeClient();
	}

	private JsRegistBean travel() {
		return (JsRegistBean) shadowOf(this.web).getJavascriptInterface("travel");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loadsSiteWithLoadingDialogUntilPageDone() {
		assertEquals(AddressConstants.START_URL, this.lastUrl());
		assertTrue(this.web.getSettings().getJavaScriptEnabled());
		// 网页数据库在应用私有目录中，不在外部存储上
		assertTrue(((RoboWebSettings) this.web.getSettings()).getDatabasePath().startsWith(
				this.activity.getApplicationInfo().dataDir + "/"));
		// Starting a page shows the loading dialog. The chrome client closes it only at progress
		// 100, so at 50 it stays open.
		shadowOf(this.web).getWebViewClient().onPageStarted(this.web, AddressConstants.START_URL, null);
		assertTrue(this.activity.progressDialog.isShowing());
		this.chrome().onProgressChanged(this.web, 50);
		assertTrue(this.activity.progressDialog.isShowing());
		this.chrome().onProgressChanged(this.web, 100);
		assertFalse(this.activity.progressDialog.isShowing());
	}

	@Test
	public void openedPushNotificationLoadsQuestion() {
		final Application app = RuntimeEnvironment.getApplication();
		// The broadcast reaches MsgReceiver, and the intent it started is fed to a new browser
		// activity. The payload's questionId 7 and fromUri "x" fill in the question-detail
		// address.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA,
				"{\"questionId\":7,\"fromUri\":\"x\"}"));
		idle();
		final Intent started = shadowOf(app).getNextStartedActivity();
		final TalsariaBrowserActivity opened = Robolectric.buildActivity(TalsariaBrowserActivity.class, started)
				.setup().get();
		assertEquals(String.format(AddressConstants.VIEW_APPLIED_QUEST_DETAIL, 7, "x"),
				shadowOf((WebView) opened.findViewById(R.id.web)).getLastLoadedUrl());
	}

	@Test
	public void pushWithBadJsonInOpenActivityLoadsQuestionZero() {
		// newIntent hands the push to the activity that is already open. Unparsable JSON falls
		// back to question 0 and an empty fromUri instead of failing.
		this.controller.newIntent(new Intent().putExtra("from", "msgReceiver").putExtra(JPushInterface.EXTRA_EXTRA,
				"not json"));
		assertEquals(String.format(AddressConstants.VIEW_APPLIED_QUEST_DETAIL, 0, ""), this.lastUrl());
	}

	/** 运行会调用System.exit的代码，在退出处停下，返回退出码；没有退出时返回-1 */
	private static int exitStatusOf(final Runnable exiting) {
		final int[] status = new int[1];
		// A one-element array lets the anonymous manager record the exit code for the caller.
		System.setSecurityManager(new SecurityManager() {
			// Allowing every permission lets the test code run and later remove this manager. Only
			// checkExit is blocked, and it throws so that the exit never happens.
			@Override
			public void checkPermission(final Permission perm) {
			}

			@Override
			public void checkExit(final int code) {
				status[0] = code;
				throw new SecurityException("exit");
			}
		});
		try {
			exiting.run();
		} catch (final SecurityException e) {
			// The SecurityException from checkExit stops the exiting code, and the recorded status
			// is returned. The finally removes the manager in every case.
			return status[0];
		} finally {
			System.setSecurityManager(null);
		}
		return -1;
	}

	private boolean pressKey(final int keyCode) {
		return this.activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	@Test
	public void backGoesBackAwayFromSiteAndExitsOnSecondPressOnSite() {
		// With a back history and a URL away from the site, back goes back once and shows no
		// toast.
		shadowOf(this.web).setCanGoBack(true);
		this.web.loadUrl("http://example.org/a");
		assertTrue(this.pressKey(KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(this.web).getGoBackInvocations());
		assertNull(ShadowToast.getTextOfLatestToast());

		// On the start URL, back is not passed to the WebView even though it could go back. The
		// first press only warns, and a second press inside the window exits with status 0 and
		// finishes the activity.
		this.web.loadUrl(AddressConstants.START_URL);
		assertTrue(this.pressKey(KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(this.web).getGoBackInvocations());
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(this.activity.isFinishing());
		assertEquals(0, exitStatusOf(() -> this.pressKey(KeyEvent.KEYCODE_BACK)));
		assertTrue(this.activity.isFinishing());
	}

	@Test
	public void singleBackAfterWaitOnlyToastsEveryTime() throws Exception {
		// 新进程中的退出标志
		ReflectionHelpers.setStaticField(TalsariaBrowserActivity.class, "isExit", false);
		// The flags are static, so a press from an earlier test in the same JVM could otherwise
		// leave an exit pending.
		ReflectionHelpers.setStaticField(TalsariaBrowserActivity.class, "hasTask", false);
		this.web.loadUrl(AddressConstants.START_URL);
		// Waiting 1.3 s between presses lets the exit window close, so each press counts as a
		// first press. The result is three toasts, no exit, and status -1 each time.
		for (int i = 0; i < 3; i++) {
			assertEquals(-1, exitStatusOf(() -> this.pressKey(KeyEvent.KEYCODE_BACK)));
			Thread.sleep(1300);
		}
		assertEquals(3, ShadowToast.shownToastCount());
		assertFalse(this.activity.isFinishing());
	}

	@Test
	public void searchKeyOpensSearch() {
		this.pressKey(KeyEvent.KEYCODE_SEARCH);
		final SearchManager search = (SearchManager) this.activity.getSystemService(Context.SEARCH_SERVICE);
		// Reads the platform's private mSearchDialog field by reflection; it is set once search
		// has been started.
		assertNotNull(ReflectionHelpers.getField(search, "mSearchDialog"));
	}

	@Test
	public void menuExitEndsApp() {
		// Menu item id 1 ends the process with status 0 and finishes the activity.
		assertEquals(0, exitStatusOf(() -> this.activity.onOptionsItemSelected(new RoboMenuItem(1))));
		assertTrue(this.activity.isFinishing());
	}

	@Test
	public void jsSetPushClientTagCallsPageOnSuccess() throws Exception {
		// WebView只把带@JavascriptInterface的方法交给页面
		for (final String name : new String[] { "setPushClientTag", "dailPhone" }) {
			// Each bridge method takes its arguments as strings. The lookups throw
			// NoSuchMethodException if a signature changes.
			assertNotNull(name, JsRegistBean.class.getMethod(name, String.class).getAnnotation(JavascriptInterface.class));
		}
		assertNotNull(JsRegistBean.class.getMethod("invokeUnionPayPlugin", String.class, String.class)
				.getAnnotation(JavascriptInterface.class));
		this.travel().setPushClientTag("beijing");
		// idle() runs anything the bridge posted to the main looper before the URL is read.
		idle();
		assertEquals("javascript:setTagSuccess()", this.lastUrl());
	}

	@Test
	public void jsDailPhoneStartsDialler() {
		this.travel().dailPhone("10086");
		final Intent dial = shadowOf(this.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:10086"), dial.getData());
	}

	@Test
	public void jsUnionPayResultReachesPage() {
		// Starts PayActivity for a result, with a request code different from the file chooser's
		// so the two results are not mixed up.
		this.travel().invokeUnionPayPlugin("tn001", "01");
		final IntentForResult pay = shadowOf(this.activity).getNextStartedActivityForResult();
		assertEquals(PayActivity.class.getName(), pay.intent.getComponent().getClassName());
		assertNotEquals(TalsariaBrowserActivity.FILECHOOSER_RESULTCODE, pay.requestCode);
		// PayActivity is only created, never shown. The result code and intent it holds come back
		// as a cancelled payment, so the page is called with "tn001" and "cancel".
		final PayActivity payActivity = Robolectric.buildActivity(PayActivity.class, pay.intent).create().get();
		shadowOf(this.activity).receiveResult(pay.intent, shadowOf(payActivity).getResultCode(),
				shadowOf(payActivity).getResultIntent());
		assertEquals("javascript:handleUnionPayResult(\"tn001\",\"cancel\")", this.lastUrl());
	}

	/** 页面选择文件，选择器返回后交给页面的结果 */
	private List<Uri[]> pickFile(final int resultCode, final Intent data) {
		final List<Uri[]> received = new ArrayList<Uri[]>();
		// received::add collects whatever WebView's callback would get. The params may be null
		// because the chrome client never reads them.
		this.chrome().onShowFileChooser(this.web, received::add, null);
		final IntentForResult picker = shadowOf(this.activity).getNextStartedActivityForResult();
		assertEquals(TalsariaBrowserActivity.FILECHOOSER_RESULTCODE, picker.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		// Delivering the result runs the activity's onActivityResult, which calls the adapter that
		// onShowFileChooser stored.
		shadowOf(this.activity).receiveResult(picker.intent, resultCode, data);
		return received;
	}

	@Test
	public void pickedFileReachesPage() {
		final Uri picked = Uri.parse("content://media/external/images/1");
		final List<Uri[]> received = this.pickFile(Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(1, received.size());
		assertArrayEquals(new Uri[] { picked }, received.get(0));
	}

	@Test
	public void cancelledFileChooserGivesPageNone() {
		final List<Uri[]> received = this.pickFile(Activity.RESULT_CANCELED, null);
		assertEquals(1, received.size());
		// A cancelled pick still answers the page once, with null instead of an array.
		assertNull(received.get(0));
	}

	/** 页面的prompt：返回显示的对话框 */
	private AlertDialog prompt(final JsPromptResult result) {
		assertTrue(this.chrome().onJsPrompt(this.web, AddressConstants.START_URL, "城市?", "北京", result));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void jsPromptConfirmsTypedText() {
		final List<JsResult> answered = new ArrayList<JsResult>();
		// The receiver is notified when the dialog answers, so answered counts how many answers
		// were given.
		final JsPromptResult result = new JsPromptResult(answered::add);
		final AlertDialog dialog = this.prompt(result);
		assertEquals("城市?", ((TextView) dialog.findViewById(R.id.prompt_message_text)).getText().toString());
		final EditText input = dialog.findViewById(R.id.prompt_input_field);
		assertEquals("北京", input.getText().toString());
		input.setText("上海");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, answered.size());
		assertTrue(result.getResult());
		// Confirm returns the edited text, not the default value the prompt opened with.
		assertEquals("上海", result.getStringResult());
	}

	@Test
	public void jsPromptCancelCancels() {
		// Robolectric's shadow records the cancellation, which wasCancelled then reports.
		final JsPromptResult result = ShadowJsPromptResult.newInstance();
		this.prompt(result).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(shadowOf(result).wasCancelled());
	}
}

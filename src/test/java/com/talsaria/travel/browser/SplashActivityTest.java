/*
 * Covers the splash screen end to end under Robolectric. A SiteServer on the base URL's port
 * answers version checks from a properties file that each test rewrites, and waitFor lets the
 * splash's background work and main-thread messages run. The tests check the route to the browser
 * after the minimum stay, the no-network dialog and a server error. They also check the upgrade
 * dialog followed by a successful, failed, missing or broken-off APK download.
 */
package com.talsaria.travel.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.talsaria.travel.browser.util.DownloadProgressDialog;
import com.talsaria.travel.site.SiteServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 启动画面：网络检查、版本检查(网站服务器替身在本机)、升级下载.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/**
	 * Temporary directory that the server reads. It holds version.properties and any APK a test
	 * serves, and it is shared by every test in the class.
	 */
	private static File siteDir;

	private static SiteServer server;

	@BeforeClass
	public static void startSite() throws Exception {
		siteDir = Files.createTempDirectory("site").toFile();
		// The port comes from the same travel.base.url property the app uses, so the app's
		// requests reach this server.
		server = new SiteServer(URI.create(System.getProperty("travel.base.url")).getPort(),
				new File(siteDir, "version.properties"));
		server.start();
	}

	@AfterClass
	public static void stopSite() {
		server.stop();
	}

	/** 网站服务器替身回答的版本 */
	private static void serveVersion(final String versionCode, final String downloadUrl) throws Exception {
		// Only the version code and the download URL change between tests. The name 2.0, the
		// update text and the APK name stay fixed, and the asserted dialog text and saved file
		// name depend on them.
		Files.writeString(new File(siteDir, "version.properties").toPath(), "newAndroidVersionCode=" + versionCode
				+ "\nnewVersionName=2.0\nupdateContent=修复问题\nnewApkName=new.apk\nnewApkDownloadUrl=" + downloadUrl);
	}

	/** 等待后台线程，同时运行主线程的消息 */
	static void waitFor(final BooleanSupplier done) throws InterruptedException {
		// Runs at most 100 rounds of 100 ms, about ten seconds, and ends silently on timeout, so
		// the caller's own assertion reports the failure. Idling the main looper each round lets
		// results posted from background threads be handled.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static SplashActivity launch() {
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	private static void assertOpensBrowserAfterStay(final SplashActivity splash, final long start) throws Exception {
		waitFor(splash::isFinishing);
		assertTrue(splash.isFinishing());
		// The splash must stay at least 2000 ms before it opens the browser, even when the version
		// check answers at once.
		assertTrue(System.currentTimeMillis() - start >= 2000);
		assertEquals(TalsariaBrowserActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void launchWithSameVersionOpensBrowserAfterStay() throws Exception {
		final Context app = RuntimeEnvironment.getApplication();
		assertEquals(SplashActivity.class.getName(), app.getPackageManager()
				.getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
		// Version code 1 equals the installed app's code, as ApkUtilTest shows, so no upgrade is
		// offered.
		serveVersion("1", "/ask/new.apk");
		final long start = System.currentTimeMillis();
		assertOpensBrowserAfterStay(launch(), start);
	}

	@Test
	public void newerVersionWithoutStorageIsNotOffered() throws Exception {
		// Code 2 is newer, but external storage is not mounted here as it is in acceptUpgrade. The
		// test therefore expects no upgrade dialog and the normal route to the browser.
		serveVersion("2", "/ask/new.apk");
		final long start = System.currentTimeMillis();
		assertOpensBrowserAfterStay(launch(), start);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void noNetworkAsksForSettingsOrExit() throws Exception {
		final ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network makes the splash see no connection at launch.
		shadowOf(cm).setActiveNetworkInfo(null);
		final SplashActivity splash = launch();
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络异常，请检查网络设置", shadowOf(dialog).getMessage().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The settings button opens Wi-Fi settings and keeps the splash alive, so the user can
		// come back. Only the negative button finishes it.
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
		assertFalse(splash.isFinishing());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void badServerAnswerToastsAndFinishes() throws Exception {
		// With no version file, the test expects the server-error toast, and the splash finishes
		// only after two more seconds of main-looper time.
		Files.deleteIfExists(new File(siteDir, "version.properties").toPath());
		final SplashActivity splash = launch();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("服务器网络异常或响应超时,请重试!", ShadowToast.getTextOfLatestToast());
		assertFalse(splash.isFinishing());
		// idleFor advances the looper clock, so the delayed finish runs without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(splash.isFinishing());
	}

	/** 服务器有新版本：显示升级对话框并点"更新" */
	private static SplashActivity acceptUpgrade(final String downloadUrl) throws Exception {
		// Mounted storage is what the upgrade offer needs, as the test without it shows.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		serveVersion("2", downloadUrl);
		final SplashActivity splash = launch();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件更新", shadowOf(dialog).getTitle().toString());
		assertEquals("发现新版本的安装程序,当前版本是1.0,新版本是2.0\n更新内容如下：\n修复问题",
				shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return splash;
	}

	@Test
	public void upgradeDownloadsAndInstallsNewApk() throws Exception {
		// A 5000-byte body with a non-zero last byte, so a truncated or zero-filled copy fails the
		// byte comparison.
		final byte[] apk = new byte[5000];
		apk[4999] = 7;
		Files.write(new File(siteDir, "new.apk").toPath(), apk);
		final SplashActivity splash = acceptUpgrade("/ask/new.apk");
		final DownloadProgressDialog progress = (DownloadProgressDialog) ShadowDialog.getLatestDialog();
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

		final Intent install = shadowOf(splash).getNextStartedActivity();
		final File saved = new File(Environment.getExternalStorageDirectory(), "new.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(saved), install.getData());
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
		// The progress bar counts bytes: 5000 of 5000 gives the full bar and the label 100.0%.
		assertEquals("100.0%", progress.tvDownloadedPercent.getText().toString());
		assertEquals(5000, progress.pb.getProgress());
	}

	/**
	 * Each failure case accepts the upgrade, then expects the splash to finish with the
	 * download-failure toast and no installer intent.
	 */
	private static void assertDownloadFails(final String downloadUrl) throws Exception {
		final SplashActivity splash = acceptUpgrade(downloadUrl);
		waitFor(splash::isFinishing);
		assertEquals("升级文件下载失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void failedDownloadToastsAndFinishes() throws Exception {
		// Port 1 on loopback is expected to refuse the connection, so the download fails before
		// any response arrives.
		assertDownloadFails("http://127.0.0.1:1/new.apk");
	}

	@Test
	public void apkMissingOnServerToastsAndFinishes() throws Exception {
		assertDownloadFails("/ask/missing.apk");
	}

	@Test
	public void downloadBrokenOffToastsAndFinishes() throws Exception {
		// Port 0 lets the system choose a free port, and a backlog of one is enough for the single
		// request. Closing the socket at the end of the try shuts the server down.
		try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// 读完请求，回答声明5000字节，只发出10字节就断开
			new Thread(() -> {
				try (Socket s = cut.accept()) {
					final BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
					// The request headers are read up to the blank line before answering, so the
					// client does not fail while it is still sending.
					while (!request.readLine().isEmpty()) {
					}
					// The response announces 5000 bytes but sends 10, then the socket closes, so
					// the client sees the stream end early.
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 5000\r\n\r\n0123456789".getBytes());
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}).start();
			assertDownloadFails("http://127.0.0.1:" + cut.getLocalPort() + "/new.apk");
		}
	}
}

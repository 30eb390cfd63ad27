/*
 * Starts the app the way a launcher would. It runs SiteServer on the port from the travel.base.url
 * property, with the version file named by site.version.file, and launches the manifest's launcher
 * activity. It then waits for that activity to finish and, if it opened the browser, starts the
 * browser and prints what its WebView loaded. It only prints and returns, asserting nothing.
 */
package com.talsaria.travel.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.talsaria.travel.site.SiteServer;

import java.io.File;
import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 启动命令(见README)：以Robolectric为宿主，像手机一样启动应用.
 * 网站服务器替身在本机运行，取清单中的启动activity，等启动画面检查版本并停留，再跟随它启动的界面.
 * 普通的测试运行不包含它.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		final URI site = URI.create(System.getProperty("travel.base.url"));
		// The server must listen on the port of the base URL the app calls. It is stopped in
		// finally even when a step throws.
		final SiteServer server = new SiteServer(site.getPort(), new File(System.getProperty("site.version.file")));
		server.start();
		try {
			final Application app = RuntimeEnvironment.getApplication();
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			System.out.println("网站服务器替身: " + site);
			System.out.println("启动: " + intent.getComponent().getClassName());
			Activity screen = Robolectric
					.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			// Waits up to about ten seconds, the limit of SplashActivityTest.waitFor, for the
			// splash screen to finish.
			SplashActivityTest.waitFor(screen::isFinishing);
			intent = shadowOf(screen).getNextStartedActivity();
			// A missing intent, or one for another screen, means the splash stopped early. The
			// latest dialog, or else the latest toast, is printed to show why.
			if (intent == null || !TalsariaBrowserActivity.class.getName().equals(intent.getComponent().getClassName())) {
				final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				System.out.println("启动画面没有打开浏览器: " + (dialog != null ? shadowOf(dialog).getTitle() + " "
						+ shadowOf(dialog).getMessage() : ShadowToast.getTextOfLatestToast()));
				return;
			}
			System.out.println("启动画面结束，打开: " + intent.getComponent().getClassName());
			// The browser is built from the splash's own intent, so any extras it carried reach
			// it.
			screen = Robolectric.buildActivity(TalsariaBrowserActivity.class, intent).setup().get();
			final WebView web = screen.findViewById(R.id.web);
			System.out.println("当前界面: " + screen.getClass().getSimpleName() + " (WebView)");
			System.out.println("WebView加载: " + shadowOf(web).getLastLoadedUrl());
		} finally {
			server.stop();
		}
	}
}

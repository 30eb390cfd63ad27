/*
 * Checks ApkUtil against Robolectric's package manager. The app's own version code and name come
 * from the test manifest. A fake package with a launcher activity is used to test lookup, start
 * and uninstall.
 */
package com.talsaria.travel.browser.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * ApkUtil：版本、已安装的应用、卸载和启动.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkUtilTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void versionComesFromManifest() {
		// Version code 1 is what SplashActivityTest compares the served version codes against.
		assertEquals(1, ApkUtil.getVerCode(this.app));
		assertEquals("1.0", ApkUtil.getVerName(this.app));
	}

	@Test
	public void installedAppCanBeFoundStartedAndUninstalled() {
		final ShadowPackageManager pm = shadowOf(this.app.getPackageManager());
		// Only the package name is set, and installPackage registers the package with the shadow
		// package manager.
		final PackageInfo other = new PackageInfo();
		other.packageName = "com.example.map";
		pm.installPackage(other);
		final ComponentName main = new ComponentName("com.example.map", "com.example.map.Main");
		pm.addActivityIfNotPresent(main);
		final IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// A MAIN/LAUNCHER filter lets the package's launch intent resolve to Main, which startApp
		// is expected to open.
		pm.addIntentFilterForActivity(main, launcher);

		assertTrue(ApkUtil.appIsIntalled(this.app, "com.example.map"));
		assertFalse(ApkUtil.appIsIntalled(this.app, "com.example.none"));

		ApkUtil.startApp(this.app, "com.example.map");
		assertEquals(main, shadowOf(this.app).getNextStartedActivity().getComponent());

		// Uninstalling does not remove the package directly. It starts the system delete activity
		// with a package: URI.
		ApkUtil.unInstallApk(this.app, "com.example.map");
		final Intent uninstall = shadowOf(this.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals(Uri.parse("package:com.example.map"), uninstall.getData());
	}
}

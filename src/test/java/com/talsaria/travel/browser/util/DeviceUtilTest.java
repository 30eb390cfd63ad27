/*
 * Checks DeviceUtil's readers of device and SIM information against Robolectric's telephony
 * shadow. Each value is set up front, so every reader's result can be compared directly. A second
 * test maps IMSI prefixes to operator names.
 */
package com.talsaria.travel.browser.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.InetAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * DeviceUtil：设备和SIM卡信息.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private ShadowTelephonyManager phone;

	@Before
	public void setUp() {
		// READ_PHONE_STATE is granted first, so the telephony getters answer instead of being
		// refused.
		shadowOf(this.app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		this.phone = shadowOf((TelephonyManager) this.app.getSystemService(TelephonyManager.class));
	}

	@Test
	public void readsDeviceAndSimInfo() throws Exception {
		Settings.Secure.putString(this.app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		this.phone.setDeviceId("861234567890123");
		this.phone.setSubscriberId("460011234567890");
		this.phone.setSimSerialNumber("89860012345");
		// The SIM state and call state are expected back as the same TelephonyManager constants.
		this.phone.setSimState(TelephonyManager.SIM_STATE_READY);
		this.phone.setCallState(TelephonyManager.CALL_STATE_RINGING);

		assertEquals("a1b2", DeviceUtil.getAndroidID(this.app));
		assertEquals("861234567890123", DeviceUtil.getDeviceId(this.app));
		assertEquals("460011234567890", DeviceUtil.getSubscriberId(this.app));
		assertEquals("89860012345", DeviceUtil.getSIMSerialNumber(this.app));
		assertEquals(TelephonyManager.SIM_STATE_READY, DeviceUtil.getSimState(this.app));
		assertEquals(TelephonyManager.CALL_STATE_RINGING, DeviceUtil.getCallState(this.app));
		// 不是联想设备：没有SN文件
		assertEquals("", DeviceUtil.getLenovoDeviceSN());
		final String ip = DeviceUtil.getLocalIpAddress();
		// The local address must be either empty or a non-loopback address; both are accepted
		// because the host's interfaces vary.
		assertFalse(!ip.isEmpty() && InetAddress.getByName(ip).isLoopbackAddress());
	}

	@Test
	public void operatorNameFollowsImsiPrefix() {
		// The IMSI prefix picks the operator: 46000 and 46002 give one name, while 46001 and 46003
		// each give another. An unknown prefix or a null IMSI gives an empty string.
		final String[][] cases = { { "460001", "中国移动" }, { "460021", "中国移动" }, { "460011", "中国联通" },
				{ "460031", "中国电信" }, { "310260", "" }, { null, "" } };
		for (final String[] c : cases) {
			this.phone.setSubscriberId(c[0]);
			// String.valueOf turns the null case into the text "null", so the failure message
			// still names it.
			assertEquals(String.valueOf(c[0]), c[1], DeviceUtil.getSimOperatorName(this.app));
		}
	}
}

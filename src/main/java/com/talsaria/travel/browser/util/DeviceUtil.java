/*
 * Reads device and SIM identifiers, SIM and call state, the serial from a proc file, and the first
 * non-loopback IP address. Each getter returns a neutral default instead of null when the context
 * is null or the source yields nothing: an empty string, SIM_STATE_UNKNOWN or CALL_STATE_IDLE. The
 * telephony getters all obtain the manager through getTelephonyManager. getSimOperatorName builds
 * on getSubscriberId by matching the IMSI prefix.
 */
package com.talsaria.travel.browser.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceUtil {

	/**
	 * 获取android设备唯一识别码
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getAndroidID(Context ctx) {
		String androidId = "";
		if (ctx != null) {
			androidId = Settings.Secure.getString(ctx.getContentResolver(),Settings.Secure.ANDROID_ID);
		}
		// trimToEmpty turns a null lookup result into "".
		return StringUtils.trimToEmpty(androidId);
	}
	
	/**
	 * 获取联想设备的SN号
	 * 
	 * @return String
	 */
	public static String getLenovoDeviceSN() {
		String sncode = "";
		BufferedReader br = null;
		try {
			// Only the first line of this proc file is used; a missing file or read error leaves
			// the result "".
			br = new BufferedReader(new FileReader(new File("/proc/sn_number")));
			String tempString = br.readLine();		
			if (tempString != null) {
				sncode = tempString;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// sncode is never null here, because it starts as "" and is only replaced by a non-null
		// line.
		return sncode.trim();
	}	

	/**
	 * 唯一的用户ID： 例如：IMSI(国际移动用户识别码) for a GSM phone
	 * 
	 * @param ctx
	 * @return 唯一的用户ID： 例如：IMSI(国际移动用户识别码)
	 */
	public static String getSubscriberId(Context ctx) {
		String subscriberId = null;
		TelephonyManager telManager = getTelephonyManager(ctx);
		if (telManager != null) {
			subscriberId = telManager.getSubscriberId();
		}
		// Null is returned as "" when there is no manager or no subscriber ID.
		return StringUtils.trimToEmpty(subscriberId);
	}

	/**
	 * 获取手机IMEI串号（国际移动设备识别码）
	 * 
	 * @param ctx
	 * @return Device IMEI
	 */
	public static String getDeviceId(Context ctx) {
		String deviceId = null;
		TelephonyManager telManager = getTelephonyManager(ctx);
		if (telManager != null) {
			deviceId = telManager.getDeviceId();
		}
		return StringUtils.trimToEmpty(deviceId);
	}

	/**
	 * 获取SIM卡的唯一序列号
	 * @param ctx
	 * @return Sim card serial number
	 */
	public static String getSIMSerialNumber(Context ctx) {
		String simSerialNumber = null;
		TelephonyManager telManager = getTelephonyManager(ctx);
		if (telManager != null) {
			simSerialNumber = telManager.getSimSerialNumber();
		}
		return StringUtils.trimToEmpty(simSerialNumber);
	}

	/**
	 * 获取网络运营商名称（根据IMSI前缀判断）
	 * 
	 * @param ctx 应用的上下文
	 * @return sim operator name
	 */
	public static String getSimOperatorName(Context ctx) {
		String operName = "";
		String operator = getSubscriberId(ctx);
		// Matches the IMSI's first five digits (country plus network code); for example, "46001…"
		// gives 中国联通, while an unknown prefix or an empty IMSI gives "".
		if (operator.startsWith("46000") || operator.startsWith("46002")) {
			// 中国移动
			operName = "中国移动";
		} else if (operator.startsWith("46001")) {
			// 中国联通
			operName = "中国联通";
		} else if (operator.startsWith("46003")) {
			// 中国电信
			operName = "中国电信";
		}
		return operName;
	}

	/**
	 * 获取SIM卡状态
	 * 
	 * @param ctx
	 * @return sim state
	 */
	public static int getSimState(Context ctx) {
		// Returned as is when ctx is null.
		int simState = TelephonyManager.SIM_STATE_UNKNOWN;
		TelephonyManager telManager = getTelephonyManager(ctx);
		if (telManager != null) {
			simState = telManager.getSimState();
		}
		return simState;
	}

	/**
	 * 获取通话状态
	 * 
	 * @param ctx
	 * @return Call state
	 */
	public static int getCallState(Context ctx) {
		// Idle is reported when no manager is available.
		int phoneState = TelephonyManager.CALL_STATE_IDLE;
		TelephonyManager telManager = getTelephonyManager(ctx);
		if (telManager != null) {
			phoneState = telManager.getCallState();
		}
		return phoneState;
	}
	
	/**
	 * Telephony Manager
	 * <code><uses-permission id="android.permission.READ_PHONE_STATE" /></code>
	 * 
	 * @param ctx
	 * @return 返回系统电话管理服务
	 */
	public static TelephonyManager getTelephonyManager(Context ctx) {
		TelephonyManager telManager = null;
		if (ctx != null) {
			telManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		}
		return telManager;
	}
	
	/**
	 * 获取第一个非回环地址的本机IP，没有时返回空字符串
	 * 
	 * @return local ip address
	 */
	public static String getLocalIpAddress() {
		String localIpAddress = "";
		try {
			// Returns the first non-loopback address in interface enumeration order, which can be
			// an IPv6 address as well as IPv4.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						localIpAddress = inetAddress.getHostAddress();
						return localIpAddress;
					}
				}
			}
		} catch (SocketException ex) {
			// After logging, the method falls through and returns "".
			Log.e(DeviceUtil.class.getCanonicalName(), "get local ip address got error: ", ex);
		}
		return localIpAddress;
	}	
	
}

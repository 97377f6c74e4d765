/*
 * Static helpers for logging, request URLs and hashing. Debug logging is on when the flag file
 * exists in external storage, checked once and cached; warnings and logDebugRaw always log.
 * appendDeviceInfo adds a fresh request id and DeviceInfo values as query parameters, and
 * signRequestUrl adds an MD5 token over the body, the first signature hash and the device id.
 */
package com.dormetix.sdk.reward.core;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class AdUtils {
	/**
	 * Starts false and is consulted only when the flag file is absent.
	 */
	private static boolean debugEnabled = false;
	/**
	 * -1 means not yet checked, 1 the flag file exists, 0 it does not; the file is looked up only
	 * on the first call.
	 */
	private static int debugState = -1;

	public static boolean isDebugEnabled() {

		if (debugState == -1) {
			debugState = new File(Environment.getExternalStorageDirectory(), "hola_reward_sdk_debug").exists() ? 1 : 0;

			logWarning("debug mode-2 is " + debugState);
		}

		return debugState == 1 ? true : debugEnabled;

	}

	public static void logDebug(String msg) {
		try {
			if (msg == null) {
				msg = "null";
			}

			if (isDebugEnabled()) {
				Log.d("HolaMobileAds", msg);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public static void logWarning(String msg) {
		try {
			if (msg == null) {
				msg = "null";
			}

			Log.w("HolaMobileAds", msg);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Calls Log.d() directly, regardless of debug mode.
	 */
	public static void logDebugRaw(String msg) {
		try {
			if (msg == null) {
				msg = "null";
			}

			Log.d("HolaMobileAds", msg);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public static void logDebugWithThrowable(String msg, Throwable t) {
		try {
			if (msg == null) {
				msg = "null";
			}

			if (isDebugEnabled()) {
				Log.d("HolaMobileAds", msg, t);
			} else {
				// Outside debug mode only the throwable's message is logged, not its stack trace.
				Log.d("HolaMobileAds", msg + "\n" + (t == null ? "null" : t.getMessage()));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static String appendDeviceInfo(String url) {
		String requestId = UUID.randomUUID().toString();
		// Starts the query with ? or continues it with &, so URLs that already carry parameters
		// stay well formed.
		url += url.contains("?") ? "&" : "?";
		// Each value is joined with "" so a null becomes the text null before encoding.
		url += "__request_id=" + AdUtils.urlEncode(requestId + "");
		url += "&__model=" +AdUtils.urlEncode(DeviceInfo.getModel() + "");
		url += "&__brand=" + AdUtils.urlEncode(DeviceInfo.getBrand() + "");
		url += "&__sdk_ver=" + AdUtils.urlEncode(DeviceInfo.getSdkVersion() + "");
		url += "&__imsi=" + AdUtils.urlEncode(DeviceInfo.getImsi() + "");
		url += "&__wifi_ip=" + AdUtils.urlEncode(DeviceInfo.getWifiIp() + "");
		url += "&__pkg=" + AdUtils.urlEncode(DeviceInfo.getPackageName() + "");
		url += "&__ver_code=" + AdUtils.urlEncode(DeviceInfo.getVersionCode() + "");
		url += "&__ver_name=" + AdUtils.urlEncode(DeviceInfo.getVersionName() + "");
		url += "&__device_id=" + AdUtils.urlEncode(DeviceInfo.getDeviceId() + "");
		url += "&__android_id=" + AdUtils.urlEncode(DeviceInfo.getAndroidId() + "");
		url += "&__gaid=" + AdUtils.urlEncode(DeviceInfo.getGaid() + "");
		// Only the first signature hash is sent.
		url += "&__sign=" + AdUtils.urlEncode(DeviceInfo.getSignatures()[0] + "");

		AdUtils.logDebug("append device info to url " + url);

		return url;
	}

	public static String signRequestUrl(String postData, String url) {

		try {
			// Token is the uppercase MD5 hex of body, first signature hash and device id
			// concatenated in that order; any failure returns the URL unsigned.
			String sign = md5Hex(postData + DeviceInfo.getSignatures()[0] + DeviceInfo.getDeviceId());
			url += url.contains("?") ? "&" : "?";
			url += "__token=" + sign ;
			AdUtils.logDebug("signRequestBody url=" + url);
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return url;
	}

	public static String md5Hex(String data) {

		try {
			char[] HEX = "0123456789ABCDEF".toCharArray();

			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII bodies hash in that
			// encoding.
			byte[] input = data.getBytes();
			md.update(input, 0, input.length);
			byte[] result = md.digest();

			char[] hexChars = new char[result.length * 2];
			// j advances once in the body and once in the loop header, so each byte fills two
			// slots: byte 0x3C gives '3' then 'C'.
			for(int i = 0, j = 0; i < result.length; i++, j++) {
				hexChars[j++] = HEX[(result[i] >>> 4) & 0x0f];
				hexChars[j]   = HEX[result[i] & 0x0f];
			}

			return new String(hexChars);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		// Reached only when MD5 is unavailable.
		return "";
	}

	public static String urlEncode(String str) {
		try {
			// Form encoding, so a space becomes +.
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return "";
	}
}

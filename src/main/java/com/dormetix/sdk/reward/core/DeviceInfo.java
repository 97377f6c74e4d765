/*
 * Reads device and app identifiers for the query parameters AdUtils adds to server requests. Apart
 * from the Build getters, each getter uses the Context stored by init, which AdManager calls with
 * the first instance. The advertising id is fetched on a thread init starts, so getGaid returns ""
 * until that succeeds. Getters with a catch-all log failures and return "" rather than throw;
 * getVersionCode and getVersionName catch only a missing package.
 */
package com.dormetix.sdk.reward.core;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;

public class DeviceInfo {
    /**
     * Set by GaidFetcher from its own thread; empty until it succeeds.
     */
    protected static String advertisingId = "";
    /**
     * Set by init; null before it runs.
     */
    protected static Context context;

    public static void init(Context ctx) {
        context = ctx;
        new Thread(new GaidFetcher(ctx)).start();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getImsi() {
        String imsi = "";
        try {
			/*
			 * Need <uses-permission
			 * android:name="android.permission.READ_PHONE_STATE"/>
			 */
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // A refused permission throws, which is caught and leaves the empty default.
            imsi = telephonyManager.getSubscriberId();
            AdUtils.logDebug("got imsi " + imsi);

            // The service can return null, which is turned into "".
            if (imsi == null) {
                imsi = "";
            }
        } catch (Throwable t) {
            AdUtils.logDebugWithThrowable("get imsi failed", t);
        }

        return imsi;
    }

    public static String getWifiIp() {
        String ip = "";
        try {
			/*
			 * Need <uses-permission
			 * android:name="android.permission.ACCESS_WIFI_STATE" />
			 */
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // getIpAddress packs the IPv4 address into an int; ipToString unpacks it.
            ip = ipToString(wifiInfo.getIpAddress());
            AdUtils.logDebug("got wifi ip " + ip);

            if (ip == null) {
                ip = "";
            }

        } catch (Throwable t) {
            AdUtils.logDebugWithThrowable("get wifi ip failed", t);
        }

        return ip;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    public static int getVersionCode() {
        int code = 0;

        try {
            code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            AdUtils.logDebugWithThrowable("get version code failed", e);
        }

        return code;
    }

    public static String getVersionName() {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

            if (version == null) {
                version = "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            AdUtils.logDebugWithThrowable("get version name failed", e);
        }

        return version;
    }

    public static String getDeviceId() {
        String deviceId = "";

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();

            if (deviceId == null) {
                deviceId = "";
            }

        } catch (Throwable t) {
            AdUtils.logDebugWithThrowable("get device id failed", t);
        }

        return deviceId;
    }

    public static String getAndroidId() {
        String id = "";
        try {
            ContentResolver contentResolver = context.getContentResolver();
            id = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
            if (id == null) {
                id = "";
            }

        } catch (Throwable t) {
            AdUtils.logDebugWithThrowable("get android id failed", t);
        }

        return id;
    }

    public static String getGaid() {
        return advertisingId;
    }

    public static String[] getSignatures() {
        // Default for the failure path, so callers indexing [0] still get a value.
        String[] sig = new String[]{""};
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // One entry per signing certificate, in the order PackageManager returns them.
            sig = new String[info.signatures.length];

            int i = 0;
            for (Signature signature : info.signatures) {
                // Each certificate is hashed and Base64-encoded with default flags; trim drops the
                // trailing newline those flags add.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                sig[i++] = Base64.encodeToString(md.digest(), 0).trim();
            }

            AdUtils.logDebug("got signatures " + TextUtils.join(", ", sig));

        } catch (Throwable t) {
            AdUtils.logDebugWithThrowable("get signatures failed", t);
            // Reset because a failure part-way through the loop would leave null entries.
            sig = new String[]{""};
        }

        return sig;
    }

    protected static String ipToString(int addr) {
        return ((addr & 0xFF) + "." + (addr >> 8 & 0xFF) + "." + (addr >> 16 & 0xFF) + "." + (addr >> 24 & 0xFF));
    }
}

/*
 * Static helpers that read device, network and app details for request parameters. Each helper
 * swallows failures and returns an empty string, zero or a placeholder instead. The advertising id
 * is the one value fetched asynchronously: init starts a background lookup that stores its result
 * in the shared gaid field, and getGaid() reads that field without waiting. Until the lookup
 * succeeds, getGaid() returns the empty string, so requests built right after init may carry an
 * empty id.
 */
package com.dormetix.sdk.interstitial.internal;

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

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.security.MessageDigest;

public class DeviceInfo {
    public static abstract class Callback<T> {
        public abstract void onSuccess(T data);
        public abstract void onFailed(DeviceInfoException e);
    }
    
    public static class DeviceInfoException extends Exception {
        public DeviceInfoException(Throwable throwable) {
            super(throwable);
        }
    }
    
    /**
     * Written by the background lookup thread and read by getGaid(). Empty means either not
     * fetched yet or the lookup failed.
     */
    protected static String gaid = "";
    
    public static void init(Context context) {
        // Skips the lookup once a non-empty id is stored. After a failed lookup the field stays
        // empty, so the next init tries again.
        if (TextUtils.isEmpty(gaid)) {
            getGaid(context, new Callback<String>() {

                @Override
                public void onSuccess(String data) {
                    gaid = data;
                }

                // On failure gaid is left empty; getGaid has already logged the error.
                @Override
                public void onFailed(DeviceInfoException e) {
                    
                }
            });
        }
    }
    
    public static String getBuildModel() {
        return Build.MODEL;
    }
    
    public static String getBuildBrand() {
        return Build.BRAND;
    }
    
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
    
    /**
     * Any failure from the telephony lookup is caught and logged, leaving the empty string as the
     * result.
     */
    public static String getImsi(Context context) {
        String imsi = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = telephonyManager.getSubscriberId();
        } catch (Throwable e) {
            L.e("get imsi failed", e);
        }
        
        return imsi;
    }
    
    public static String getWifiIp(Context context) {
        String ip = "";
        
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            ip = intToIp(ipAddress);
        } catch (Throwable e) {
            L.e("get wifi ip failed", e);
        }
    
        return ip;
    }
    
    public static String getPackageName(Context context) {
        String r = "";
        try {
            r = context.getPackageName();
        } catch (Throwable e) {
            L.e("get package name failed", e);
        }
        return r;
    }
    
    /**
     * Only a missing package is caught here, which yields 0. Other exceptions propagate to the
     * caller.
     */
    public static int getVersionCode(Context context) {
        int r = 0;
        try {
            r =  context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            L.e("get version code failed", e);
        }
        return r;
    }
    
    public static String getVersionName(Context context) {
        String r = "";
        try {
            r =  context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            L.e("get version name failed", e);
        }
        return r;
    }
    
    public static String getDeviceId(Context context) {
        String r = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            r = telephonyManager.getDeviceId();
        } catch (Throwable e) {
            L.e("get device id failed", e);
        }
        return r;
    }
    
    public static String getAndroidId(Context context) {
        String r = "";
        try {
            r = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            L.e("get android id failed", e);
        }
        return r;
    }
    
    public static String getGaid() {
        return gaid;
    }
    
    /**
     * Runs the lookup on a new thread because the advertising id client blocks. The callback runs
     * on that background thread, not the caller's, and gets exactly one of onSuccess or onFailed.
     */
    public static void getGaid(final Context context, final Callback<String> callback) {
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    String gaid = adInfo.getId();
                    L.d("got gaid " + gaid);
                    callback.onSuccess(gaid);
                } catch (Throwable e) {
                    L.e("get gaid failed", e);
                    callback.onFailed(new DeviceInfoException(e));
                }
            }
        }).start();
        
    }

    /**
     * Returns one Base64 SHA digest per signing signature, in the order the package manager lists
     * them. On any failure it returns a one-element array holding an empty string.
     */
    public static String[] getSignatures(Context context) {
        String[] r;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            r = new String[info.signatures.length];
            int i = 0;
            for (Signature signature:info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT ends its output with a newline, and trim removes it so the digest
                // can be sent as a single token.
                String string = Base64.encodeToString(md.digest(), Base64.DEFAULT).trim();
                r[i++] = string;
            }
        } catch (Throwable e) {
            L.e("get signatures failed", e);
            r = new String[] {""};
        }
        return r;
    }
    
    /**
     * Reports whether the package manager knows the given package name; only a lookup miss yields
     * false.
     */
    public static boolean pkgExists(String pkgName, Context context) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;  
        try {  
            pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);  
            installed = true;  
        } catch(PackageManager.NameNotFoundException e) {  
            installed = false;  
        }
        return installed;
    }
    
    /**
     * Turns the int from WifiInfo.getIpAddress into dotted form, with the lowest byte as the first
     * octet: 0x0100A8C0 gives 192, 168, 0, 1. Each shifted value is masked with 0xFF so sign
     * extension of the top byte cannot leak into an octet.
     */
    protected static String intToIp(int i) {
  
        return ( i & 0xFF)  + "." +
                ((i >> 8 ) & 0xFF)  + "." +
                ((i >> 16 ) & 0xFF) + "." +
                ( i >> 24 & 0xFF) ;
    }
    
}

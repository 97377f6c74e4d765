/*
 * Shared utilities. appendInfoToUrl decorates a request URL with a fresh request id plus device
 * and app details, which it gathers from DeviceInfo using the context registered with Sdk. The
 * other methods run work on the main thread or a new thread, or turn null into an empty string.
 */
package com.dormetix.sdk.interstitial.internal;

import android.os.Handler;
import android.os.Looper;

import com.dormetix.sdk.interstitial.internal.http.UrlQuery;

import java.util.UUID;

public class Helper {

    /**
     * Sdk.setContext must have been called first, since every context-based value comes from
     * Sdk.getContext(). The __gaid value is whatever DeviceInfo has cached so far and may be
     * empty. A new random request id makes each generated URL distinct.
     */
    public static String appendInfoToUrl(String url) {
        UrlQuery urlQuery = new UrlQuery();
        
        urlQuery.add("__request_id", toStr(UUID.randomUUID()));
        urlQuery.add("__model", DeviceInfo.getBuildModel());
        urlQuery.add("__brand", DeviceInfo.getBuildBrand());
        urlQuery.add("__sdk_ver", "1");
        urlQuery.add("__android_sdk_ver", DeviceInfo.getSdkVersion() + "");
        urlQuery.add("__imsi", DeviceInfo.getImsi(Sdk.getContext()));
        urlQuery.add("__wifi_ip", DeviceInfo.getWifiIp(Sdk.getContext()));
        urlQuery.add("__pkg", DeviceInfo.getPackageName(Sdk.getContext()));
        urlQuery.add("__ver_code", DeviceInfo.getVersionCode(Sdk.getContext()) + "");
        urlQuery.add("__ver_name", DeviceInfo.getVersionName(Sdk.getContext()));
        urlQuery.add("__device_id", DeviceInfo.getDeviceId(Sdk.getContext()));
        urlQuery.add("__android_id", DeviceInfo.getAndroidId(Sdk.getContext()));
        urlQuery.add("__gaid", DeviceInfo.getGaid());
        // Only the first signature digest is sent. The + "" turns a null element into the text
        // "null".
        urlQuery.add("__sign", DeviceInfo.getSignatures(Sdk.getContext())[0] + "");
        
        return urlQuery.appendToUrl(url);
    }
    
    public static void runOnUiThread(Runnable runnable) {
        // Posting to the main looper's handler runs the task later on the UI thread, even when the
        // caller is already on it.
        Handler mainThread = new Handler(Looper.getMainLooper());
        mainThread.post(runnable);
    }
    
    public static void runOnNewThread(Runnable runnable) {
        Thread t = new Thread(runnable);
        t.start();
    }
    
    /**
     * Maps null to the empty string rather than the text "null".
     */
    public static String toStr(Object obj) {
        return obj != null ? obj.toString() : "";
    }
}

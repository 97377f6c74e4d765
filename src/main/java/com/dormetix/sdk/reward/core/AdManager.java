/*
 * Holds the process-wide rewarded-video object and a main-thread Handler. getInstance creates the
 * HolaRewardedVideoAd under a lock on its first call and starts DeviceInfo there, so later calls
 * ignore their Context and return the same object. getErrorReason maps the four known error codes
 * to text.
 */
package com.dormetix.sdk.reward.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dormetix.sdk.reward.HolaRewardedVideoAd;

public class AdManager {

    /**
     * Used by the HTTP callbacks to move work from OkHttp threads onto the main thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static HolaRewardedVideoAd instance;
    private static final Object lock = new Object();

    public static HolaRewardedVideoAd getInstance(Context context) {
        AdUtils.logDebug("getRewardedVideoAdInstance");
        synchronized (lock) {
            if (instance == null) {
                instance = new HolaRewardedVideoAd(context);
                // Runs only with the first instance; the DeviceInfo getters read the Context
                // stored here.
                DeviceInfo.init(context);
            }

            return instance;
        }
    }

    public static String getErrorReason(int errorCode) {

        AdUtils.logDebug("getErrorReason");

        String result = null;
        switch (errorCode) {
            case 0: {
                result = "Internal error";
                break;
            }
            case 1: {
                result = "Invalid request";
                break;
            }
            case 2: {
                result = "Network Error";
                break;
            }
            case 3: {
                result = "No fill";
                break;
            }
            default: {
                // Any other code, for example 7, gives "Unexpected error code: 7".
                result = String.format("Unexpected error code: %s", errorCode);
            }
        }

        return result;

    }


}

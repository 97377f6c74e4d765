/*
 * Stand-in for the cocos2d-x plugin-x engine (a host program, not rebuilt here): where the game
 * reads an ads plugin's results. Each result is logged with the plugin's class, code and message.
 */
package org.cocos2dx.plugin;

import android.text.TextUtils;
import android.util.Log;

public class AdsWrapper {
    public static final String TAG = "AdsWrapper";

    public static void onAdsResult(InterfaceAds adapter, int code, String msg) {
        // Only logs; plugin-x hands results on to native code.
        Log.i(TAG, adapter.getClass().getSimpleName() + " " + code + (TextUtils.isEmpty(msg) ? "" : " " + msg));
    }
}

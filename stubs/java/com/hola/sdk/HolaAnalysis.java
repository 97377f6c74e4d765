/*
 * Stand-in for the HolaAnalysis analytics service (not served anywhere the build reaches): records
 * each event with its values under the product and channel, in logcat with the tag HolaAnalysis.
 * Used before init, it throws.
 */
package com.hola.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class HolaAnalysis {
    public static final String TAG = "HolaAnalysis";
    private static String productId;
    private static String channelId;

    public static void init(Context ctx, String productId, String channelId) {
        HolaAnalysis.productId = productId;
        HolaAnalysis.channelId = channelId;
    }

    public static void log(Context ctx, String event) {
        record("log", event, null);
    }

    public static void log(Context ctx, String event, String value) {
        record("log", event, value);
    }

    public static void log(Context ctx, String event, Map<String, String> values) {
        record("log", event, values);
    }

    public static void count(Context ctx, String event) {
        record("count", event, null);
    }

    private static void record(String kind, String event, Object values) {
        if (productId == null) {
            throw new IllegalStateException("HolaAnalysis.init has not been called");
        }
        Log.i(TAG, "[" + productId + "/" + channelId + "] " + kind + " " + event + (values == null ? "" : " " + values));
    }
}

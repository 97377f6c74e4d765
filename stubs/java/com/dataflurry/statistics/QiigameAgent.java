/*
 * Stand-in for the QiigameAgent analytics service (not served anywhere the build reaches): records
 * each event with its values in logcat with the tag QiigameAgent.
 */
package com.dataflurry.statistics;

import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;

public class QiigameAgent {
    public static final String TAG = "QiigameAgent";
    private static final QiigameAgent instance = new QiigameAgent();

    public static QiigameAgent getInstance() {
        return instance;
    }

    @SafeVarargs
    public final void onEvent_immediate(String event, HashMap<String, String>... values) {
        Log.i(TAG, event + (values.length == 0 ? "" : " " + Arrays.toString(values)));
    }
}

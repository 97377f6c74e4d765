/*
 * Stand-in for the cocos2d-x plugin-x engine (a host program, not rebuilt here): runs plugin work
 * on the main thread and hands the host Activity's pause and resume on to the plugins.
 */
package org.cocos2dx.plugin;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PluginWrapper {
    private static final List<PluginListener> listeners = new ArrayList<PluginListener>();

    public static void addListener(PluginListener listener) {
        listeners.add(listener);
    }

    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Called by the host Activity's onPause. */
    public static void onPause() {
        for (PluginListener listener : listeners) {
            listener.onPause();
        }
    }

    /** Called by the host Activity's onResume. */
    public static void onResume() {
        for (PluginListener listener : listeners) {
            listener.onResume();
        }
    }
}

/*
 * Logging wrapper that tags every message with LOG_TAG. Debug messages appear only in debug mode,
 * which is on if setDebug(true) was called or if a file named hola_debug exists in external
 * storage; that file is checked once, on first use. Info, warning and error messages are always
 * logged.
 */
package com.dormetix.sdk.interstitial.internal;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class L {
    private static boolean debug = false;
    /**
     * Makes the external-storage check run at most once per process. The flag is set even when the
     * check throws.
     */
    private static boolean debugFileChecked = false;
    
    public static final String LOG_TAG = "HOLA_LOG";
    
    /**
     * Calling setDebug(false) after the file check has turned debug on switches it off for good,
     * since the file is not checked again.
     */
    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
    
    public static boolean isDebug() {
        if (!debugFileChecked) {
            try {
                File debugFile = new File(Environment.getExternalStorageDirectory(), "hola_debug");
                if (debugFile.exists()) {
                    debug = true;
                    // Uses i rather than d because i does not consult isDebug, so logging here
                    // cannot recurse.
                    L.i("use debug mode by debug file " + debugFile.getAbsolutePath());
                }
            } catch (Throwable e) {
                //ignore
            }
            debugFileChecked = true;
        }
        return debug;
    }
    
    public static void d(String message) {
        d(message, null);
    }
    
    public static void d(Throwable t) {
        d(null, t);
    }
    
    /**
     * When message is null the throwable's message is used instead, and when both are null nothing
     * is logged. The i, w and e variants follow the same rule.
     */
    public static void d(String message, Throwable t) {
        if (isDebug() && (message != null || t != null)) {
            message = (message == null) ? t.getMessage() : message;
            Log.d(LOG_TAG, message, t);
        }
    }
    
    public static void i(String message) {
        i(message, null);
    }
    
    public static void i(Throwable t) {
        i(null, t);
    }
    
    public static void i(String message, Throwable t) {
        if (message != null || t != null) {
            message = (message == null) ? t.getMessage() : message;
            Log.i(LOG_TAG, message, t);
        }
    }
    
    public static void w(String message) {
        w(message, null);
    }
    
    public static void w(Throwable t) {
        w(null, t);
    }
    
    public static void w(String message, Throwable t) {
        if (message != null || t != null) {
            message = (message == null) ? t.getMessage() : message;
            Log.w(LOG_TAG, message, t);
        }
    }
    
    public static void e(String message) {
        e(message, null);
    }
    
    public static void e(Throwable t) {
        e(null, t);
    }
    
    public static void e(String message, Throwable t) {
        if (message != null || t != null) {
            message = (message == null) ? t.getMessage() : message;
            Log.e(LOG_TAG, message, t);
        }
    }
}

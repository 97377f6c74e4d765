/*
 * Shared by the tests. activity() builds a resumed Activity on a device that cannot bind the
 * advertising-id service, loopUntil and loopFor pump the main looper in real time, tapAd and
 * closeAd act on the latest dialog, and logs, tracked and awaitLog read ShadowLog records by tag,
 * so tests can assert on what the code logged.
 */
package com.dormetix.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The host's part in tests: an Activity on a device without Google Play services, and its loop. */
public class TestHost {

    public static Activity activity() {
        // Declared before the Activity is built, so every later bind to this action fails.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper, as the game's loop would, until the condition holds. */
    public static void loopUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError whose message carries every log record, after
                // about 15 s.
                fail("timed out; logs: " + ShadowLog.getLogs());
            }
            loopFor(20);
        }
    }

    public static void loopFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // A do-while, so loopFor(0) still idles the looper once.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    public static void tapAd() {
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        content.getChildAt(0).performClick();
    }

    public static void closeAd() {
        ShadowDialog.getLatestDialog().dismiss();
        // Idling after dismissing runs the dismiss callback before returning, so a test can assert
        // on the resulting event right after calling closeAd.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Events tracked through HolaAnalysis, or QiigameAgent where HolaAnalysis has not started. */
    public static List<String> tracked(String event) {
        List<String> messages = new ArrayList<String>();
        for (String message : logs("HolaAnalysis")) {
            // HolaAnalysis records match when "] log <event>" appears anywhere; QiigameAgent
            // records must start with the event. Both are prefix matches, so tracked("_IL_ERR")
            // also picks up "_IL_ERR_X".
            if (message.contains("] log " + event)) messages.add(message);
        }
        for (String message : logs("QiigameAgent")) {
            if (message.startsWith(event)) messages.add(message);
        }
        return messages;
    }

    public static void awaitLog(String tag, String message) {
        // Needs a record whose whole message equals the given one; loopUntil fails the test after
        // 15 s.
        loopUntil(() -> logs(tag).contains(message));
    }
}

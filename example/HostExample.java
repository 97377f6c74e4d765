/*
 * Drives both plugins as a game host would, inside one Robolectric test. Each step goes through
 * call, which prints a label, runs the step and flushes new log records; each wait goes through
 * loop, which pumps the main looper until a condition holds or time runs out. Both helpers share
 * the printed index into ShadowLog, so each record with a listed tag is printed once and in order.
 * Steps depend on order: an ad is shown only after its readiness wait, and tapping or closing acts
 * on the dialog the preceding show left open.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import org.cocos2dx.plugin.PluginAdmob;
import org.cocos2dx.plugin.PluginHola;
import org.cocos2dx.plugin.PluginWrapper;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The cocos2d-x host's part for both plugins, on Robolectric as the Android host: builds each
 * plugin on an Activity, calls init and every job it offers, runs the main looper as the game's
 * loop would, taps and closes the ads it shows, and prints each result and record as it comes.
 * Run with: mvn -B test -Pexample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * Only records with these tags are printed; records with other tags are still stepped over by
     * print.
     */
    private static final List<String> TAGS = List.of("AdsWrapper", "HolaAnalysis", "QiigameAgent", "HolaPay", "HolaLogin", "MobileAds");
    /**
     * Index of the next ShadowLog record not yet examined. It only grows, so a record is never
     * printed twice.
     */
    private int printed;

    @Test
    public void run() throws Exception {
        // A device without Google Play services refuses the advertising-id service.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // setup() takes the Activity through create, start and resume, so both plugins get a
        // running host.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        System.out.println("== PluginHola");
        PluginHola hola = new PluginHola(activity);
        call("init", () -> hola.init(new JSONObject().put("Param1", "game-42").put("Param2", "google-play")));
        // A condition that is never true makes loop run for the whole time, giving posted and
        // background work 200 ms to finish.
        loop(() -> false, 200);
        call("log", () -> hola.log("game_start"));
        call("count", () -> hola.count("level_start"));
        call("logParam, one value", () -> hola.logParam(new JSONObject().put("Param1", "shop_open").put("Param2", 0).put("Param3", "sword")));
        call("logParam, an object", () -> hola.logParam(new JSONObject().put("Param1", "stage_clear").put("Param2", 1)
                .put("Param3", new JSONObject().put("level", 3).put("stars", 2))));
        // Param3 is left out on purpose, so the output shows what the plugin logs for that call.
        call("logParam without Param3 (a mistake)", () -> hola.logParam(new JSONObject().put("Param1", "stage_fail").put("Param2", 0)));
        call("logPayment", () -> hola.logPayment(new JSONObject().put("Param1", "gems_100").put("Param2", "{\"orderId\":\"GPA.3301-1\",\"productId\":\"gems_100\"}")
                .put("Param3", "U2lnbmF0dXJl").put("Param4", "player-7")));
        call("guestLogin", () -> hola.guestLogin("game-42"));
        call("facebookLogin", () -> hola.facebookLogin(new JSONObject().put("Param1", "game-42").put("Param2", "fb-1001").put("Param3", "EAAB-token")));
        loop(() -> false, 300);

        call("isAdsReady", () -> System.out.println("  " + hola.isAdsReady()));
        // Waits up to 20 s; a timeout does not stop the run, so showAds is still called if the ad
        // never became ready.
        loop(hola::isAdsReady, 20000);
        call("showAds", hola::showAds);
        loop(() -> false, 300);
        // Acts on the dialog that showAds opened; it must still be open, which is why the tap
        // comes before the close.
        call("tap the ad", HostExample::tapAd);
        call("close the ad", HostExample::closeAd);
        loop(() -> false, 3000);

        call("isReady", () -> System.out.println("  " + hola.isReady()));
        loop(hola::isReady, 10000);
        call("show", hola::show);
        loop(() -> false, 300);
        call("close the video", HostExample::closeAd);
        loop(() -> false, 3000);
        call("destroyAds", hola::destroyAds);
        loop(() -> false, 200);

        System.out.println("== PluginAdmob");
        PluginAdmob admob = new PluginAdmob(activity);
        // The same three ids that PluginAdmobTest's init passes as Param1, Param2 and Param3.
        call("init", () -> admob.init(new JSONObject().put("Param1", "ca-app-pub-3940256099942544~3347511713")
                .put("Param2", "ca-app-pub-3940256099942544/5224354917").put("Param3", "ca-app-pub-3940256099942544/1033173712")));
        loop(admob::isReady, 5000);
        call("isReady", () -> System.out.println("  " + admob.isReady()));
        call("preloadVideo", admob::preloadVideo);
        call("show", admob::show);
        loop(() -> false, 300);
        call("close the video", HostExample::closeAd);
        loop(() -> false, 500);
        call("loadAds", admob::loadAds);
        loop(admob::isAdsReady, 5000);
        call("isAdsReady", () -> System.out.println("  " + admob.isAdsReady()));
        call("showAds", admob::showAds);
        loop(() -> false, 300);
        call("tap the ad", HostExample::tapAd);
        call("close the ad", HostExample::closeAd);
        loop(() -> false, 500);
        // Static lifecycle hooks on PluginWrapper, called the way a host forwards its Activity's
        // pause and resume.
        call("onPause", PluginWrapper::onPause);
        call("onResume", PluginWrapper::onResume);
        loop(() -> false, 200);
    }

    /**
     * Like Runnable, but it may throw checked exceptions such as the JSONException from
     * JSONObject.put.
     */
    interface Call {
        void run() throws Exception;
    }

    private void call(String name, Call call) throws Exception {
        System.out.println("> " + name);
        call.run();
        // Prints records the step logged synchronously, before any looping.
        print();
    }

    /** The game's loop: runs the main looper until the condition holds or the time is up. */
    private void loop(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The condition is checked before each pass, so a condition that already holds skips the
        // loop entirely.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs the tasks now queued on the main looper, where the plugins' callbacks arrive.
            shadowOf(Looper.getMainLooper()).idle();
            print();
            // Lets real time pass so work on other threads and delayed tasks can move forward
            // between passes.
            Thread.sleep(20);
        }
        // A last pass after the loop, so results posted by the final pass or an already-true
        // condition still run and print.
        shadowOf(Looper.getMainLooper()).idle();
        print();
    }

    private void print() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // ShadowLog.getLogs holds every record since the test began; starting from printed skips
        // what earlier calls already handled.
        for (; printed < logs.size(); printed++) {
            ShadowLog.LogItem item = logs.get(printed);
            if (TAGS.contains(item.tag)) {
                System.out.println("  [" + item.tag + "] " + item.msg);
            }
        }
    }

    private static void tapAd() {
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // Clicks the first child of the latest dialog's content frame; with no dialog shown,
        // getLatestDialog returns null and this throws.
        content.getChildAt(0).performClick();
    }

    private static void closeAd() {
        // Dismissing triggers the dialog's dismiss listener, but nothing here runs the looper; the
        // loop that follows does.
        ShadowDialog.getLatestDialog().dismiss();
    }
}

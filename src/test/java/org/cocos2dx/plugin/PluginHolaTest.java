/*
 * Runs PluginHola under Robolectric against the stub SDKs and checks it only through log lines:
 * AdsWrapper results for the interstitial and rewarded ads, and the HolaAnalysis, HolaPay and
 * HolaLogin records. Each test gets a new plugin initialised in setUp, then uses TestHost's loop
 * and await helpers so posted work can run before it asserts.
 */
package org.cocos2dx.plugin;

import static com.dormetix.sdk.TestHost.awaitLog;
import static com.dormetix.sdk.TestHost.logs;
import static com.dormetix.sdk.TestHost.loopFor;
import static com.dormetix.sdk.TestHost.loopUntil;
import static com.dormetix.sdk.TestHost.tracked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dormetix.sdk.TestHost;
import com.dormetix.sdk.reward.HolaMobileAds;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginHolaTest {
    private Activity activity;
    private PluginHola hola;

    @Before
    public void setUp() throws Exception {
        activity = TestHost.activity();
        hola = new PluginHola(activity);
        // The assertions below expect every analytics line to carry the prefix [game/store], taken
        // from these two params.
        hola.init(new JSONObject().put("Param1", "game").put("Param2", "store"));
    }

    private List<String> results() {
        // Each entry has the form "class code [message]", as the AdsWrapper stub writes it.
        return logs(AdsWrapper.TAG);
    }

    @Test
    public void initStartsAnalyticsAndCreatesTheAdsOnTheMainThread() {
        hola.loadAds();
        loopFor(300);
        assertTrue("no interstitial before the main thread ran", results().isEmpty());

        hola.count("start");
        // This is checked with no looping in between, so the event must be recorded on the calling
        // thread. The HolaAnalysis stub throws if init has not reached it.
        assertTrue(logs("HolaAnalysis").contains("[game/store] count start"));
        hola.loadAds();
        awaitLog(AdsWrapper.TAG, "PluginHola -2");
    }

    @Test
    public void rewardedVideoLoadsShowsAndRewardsWhatTheServerConfirmed() {
        assertFalse(hola.isReady());
        loopUntil(hola::isReady);
        hola.show();
        awaitLog(AdsWrapper.TAG, "PluginHola 1");

        TestHost.closeAd();
        // Closing the rewarded ad is expected to log code 3 with the amount 10 and also code 2.
        // After that the ad must become ready again.
        awaitLog(AdsWrapper.TAG, "PluginHola 3 10");
        assertTrue(results().contains("PluginHola 2"));
        loopUntil(hola::isReady);

        HolaMobileAds.getRewardedVideoAdInstance(activity).loadAd("");
        // An empty ad unit id is expected to come back as code 6 with the message "Invalid
        // request".
        awaitLog(AdsWrapper.TAG, "PluginHola 6 Invalid request");
    }

    @Test
    public void interstitialLoadsShowsIsTappedAndReloadsWhenClosed() {
        assertFalse(hola.isAdsReady());
        loopUntil(hola::isAdsReady);
        assertEquals("PluginHola -2", results().get(results().size() - 1));

        hola.showAds();
        awaitLog(AdsWrapper.TAG, "PluginHola -3");
        TestHost.tapAd();
        awaitLog(AdsWrapper.TAG, "PluginHola -5");
        int before = results().size();
        TestHost.closeAd();
        awaitLog(AdsWrapper.TAG, "PluginHola -4");
        // The variable before is taken before the close, and -4 accounts for one new entry, so
        // waiting for more than before + 1 waits for the reload that follows the close.
        loopUntil(() -> results().size() > before + 1);

        for (String event : new String[] {"_IL_LOAD", "_IL_IMP", "_IL_CLK", "_IL_CLOSE"}) {
            // Each tracked interstitial event must be logged with a map of values, which shows as
            // " {" after the event name.
            assertTrue(event, tracked(event).stream().anyMatch(m -> m.startsWith("[game/store] log " + event + " {")));
        }
    }

    @Test
    public void destroyAdsStopsTheInterstitial() {
        loopFor(0);
        hola.loadAds();
        awaitLog(AdsWrapper.TAG, "PluginHola -2");
        hola.showAds();
        awaitLog(AdsWrapper.TAG, "PluginHola -3");
        hola.destroyAds();
        loopFor(100);
        hola.showAds();
        loopFor(100);
        TestHost.closeAd();
        // The ad shown before destroyAds still reports its close. A loadAds after destroyAds must
        // then add no result within 500 ms.
        awaitLog(AdsWrapper.TAG, "PluginHola -4");
        int before = results().size();
        hola.loadAds();
        loopFor(500);
        assertEquals(before, results().size());
    }

    @Test
    public void analyticsLogCountAndParams() throws Exception {
        hola.log("open");
        hola.count("level");
        hola.logParam(new JSONObject().put("Param1", "shop").put("Param2", 0).put("Param3", "sword"));
        hola.logParam(new JSONObject().put("Param1", "stage").put("Param2", 1).put("Param3", new JSONObject().put("lv", 3)));
        // With Param3 missing, no "log broken" line may appear at all.
        hola.logParam(new JSONObject().put("Param1", "broken").put("Param2", 0));

        assertTrue(logs("HolaAnalysis").containsAll(List.of("[game/store] log open", "[game/store] count level",
                "[game/store] log shop sword", "[game/store] log stage {lv=3}")));
        assertFalse(logs("HolaAnalysis").stream().anyMatch(m -> m.startsWith("[game/store] log broken")));
    }

    @Test
    public void logPaymentRecordsThePurchaseWithoutItsSignature() throws Exception {
        hola.logPayment(new JSONObject().put("Param1", "iap").put("Param2", "{\"orderId\":\"GPA.1\"}")
                .put("Param3", "c2lnbmF0dXJl").put("Param4", "u42"));
        // The Param3 value, the signature, must not appear in the record.
        awaitLog("HolaPay", "logPayment uid=u42 purchase={\"orderId\":\"GPA.1\"}");
    }

    @Test
    public void loginsReachTheSignInServiceWithoutTheToken() throws Exception {
        hola.guestLogin("g1");
        hola.facebookLogin(new JSONObject().put("Param1", "g1").put("Param2", "open7").put("Param3", "secret-token"));
        // The whole list must match exactly, so the token must appear nowhere and the two logins
        // must be in call order.
        assertEquals(List.of("guestLogin game=g1", "facebookLogin game=g1 openId=open7"), logs("HolaLogin"));
    }
}

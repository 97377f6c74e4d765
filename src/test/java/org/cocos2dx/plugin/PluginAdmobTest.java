/*
 * Drives PluginAdmob as the host would: a JSON object passed to init, then calls to show, showAds
 * and PluginWrapper's lifecycle hooks. Results are read from the records it logs under the
 * MobileAds, AdsWrapper and HolaAnalysis tags, waited for with TestHost's looper helpers.
 */
package org.cocos2dx.plugin;

import static com.dormetix.sdk.TestHost.awaitLog;
import static com.dormetix.sdk.TestHost.logs;
import static com.dormetix.sdk.TestHost.loopFor;
import static com.dormetix.sdk.TestHost.loopUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dormetix.sdk.TestHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginAdmobTest {

    /**
     * Each call builds a new Activity and plugin; an empty string leaves that kind of ad without a
     * unit id.
     */
    private PluginAdmob init(String rewardedAdUnitId, String interstitialAdUnitId) throws Exception {
        PluginAdmob admob = new PluginAdmob(TestHost.activity());
        admob.init(new JSONObject().put("Param1", "ca-app-pub-3940256099942544~3347511713")
                .put("Param2", rewardedAdUnitId).put("Param3", interstitialAdUnitId));
        return admob;
    }

    @Test
    public void initStartsMobileAdsAndPreloadsTheVideoWithoutAnEmptyInterstitial() throws Exception {
        PluginAdmob admob = init("ca-app-pub-3940256099942544/5224354917", "");
        awaitLog("MobileAds", "initialize ca-app-pub-3940256099942544~3347511713");
        loopUntil(admob::isReady);
        assertFalse(admob.isAdsReady());
        loopFor(300);
        // With no interstitial id, isAdsReady must still be false after 300 ms more.
        assertFalse(admob.isAdsReady());
    }

    @Test
    public void rewardedVideoStartsRewardsClosesAndReloads() throws Exception {
        PluginAdmob admob = init("ca-app-pub-3940256099942544/5224354917", "");
        loopUntil(admob::isReady);
        admob.show();
        // Waits for the AdsWrapper record logged after show, then closes and waits for the next;
        // "PluginAdmob 3 10" must be logged by then.
        awaitLog(AdsWrapper.TAG, "PluginAdmob 1");
        TestHost.closeAd();
        awaitLog(AdsWrapper.TAG, "PluginAdmob 2");
        assertTrue(logs(AdsWrapper.TAG).contains("PluginAdmob 3 10"));
        // A second "onVideoLoaded" record shows the video loaded again after closing.
        loopUntil(() -> logs("HolaAnalysis").stream().filter("onVideoLoaded"::equals).count() == 2);

        init("", "");
        // A second plugin given empty ids must log "PluginAdmob 6 1".
        awaitLog(AdsWrapper.TAG, "PluginAdmob 6 1");
    }

    @Test
    public void interstitialLoadsShowsAndReloadsWhenClosed() throws Exception {
        PluginAdmob admob = init("ca-app-pub-3940256099942544/5224354917", "ca-app-pub-3940256099942544/1033173712");
        loopUntil(admob::isAdsReady);
        awaitLog(AdsWrapper.TAG, "PluginAdmob -2");
        admob.showAds();
        awaitLog(AdsWrapper.TAG, "PluginAdmob -3");
        TestHost.closeAd();
        awaitLog(AdsWrapper.TAG, "PluginAdmob -4");
        // A second "PluginAdmob -2" record shows the interstitial loaded again after it was
        // closed.
        loopUntil(() -> logs(AdsWrapper.TAG).stream().filter("PluginAdmob -2"::equals).count() == 2);
    }

    @Test
    public void pauseAndResumeReachTheRewardedVideo() throws Exception {
        init("ca-app-pub-3940256099942544/5224354917", "");
        PluginWrapper.onPause();
        PluginWrapper.onResume();
        // loopFor(0) still idles once, so work posted by the first pause and resume runs before
        // the second pair.
        loopFor(0);
        PluginWrapper.onPause();
        PluginWrapper.onResume();
        assertTrue(logs("MobileAds").contains("rewarded video paused"));
        assertTrue(logs("MobileAds").contains("rewarded video resumed"));
    }
}

/*
 * Runs the rewarded video end to end through the shared instance: load, show, tap, close, reward,
 * then reload. The listener appends each callback to events, and the test checks their exact
 * order.
 */
package com.dormetix.sdk.reward;

import static com.dormetix.sdk.TestHost.loopUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dormetix.sdk.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HolaRewardedVideoAdTest {
    private final List<String> events = new ArrayList<String>();

    @Test
    public void loadsShowsAndRewardsThroughTheOneInstance() {
        Activity activity = TestHost.activity();
        HolaRewardedVideoAd ad = HolaMobileAds.getRewardedVideoAdInstance(activity);
        // The same Activity must yield the same instance.
        assertSame(ad, HolaMobileAds.getRewardedVideoAdInstance(activity));
        ad.setRewardedVideoAdListener(new HolaRewardedVideoAdListener() {
            public void onRewardedVideoAdLoaded() { events.add("loaded"); }
            public void onRewardedVideoAdOpened() { events.add("opened"); }
            public void onRewardedVideoStarted() { events.add("started"); }
            public void onRewardedVideoAdClosed() { events.add("closed"); }
            public void onRewarded(HolaRewardItem item) { events.add("rewarded " + item.getType() + " " + item.getAmount()); }
            public void onRewardedVideoAdLeftApplication() { events.add("left"); }
            public void onRewardedVideoAdFailedToLoad(int errorCode) { events.add("failed " + errorCode); }
        });

        ad.loadAd("ca-app-pub-3940256099942544/5224354917");
        // Expects isLoading to be false right after loadAd returns.
        assertFalse(ad.isLoading());
        loopUntil(() -> events.contains("loaded"));
        assertTrue(ad.isLoaded());
        ad.show();
        TestHost.tapAd();
        TestHost.closeAd();
        loopUntil(() -> events.size() == 6);
        // The reward is expected last, after "closed", with type coins and amount 10.
        assertEquals(List.of("loaded", "opened", "started", "left", "closed", "rewarded coins 10"), events);
        assertFalse(ad.isLoaded());

        // Reloads without passing an ad unit id and expects a further "loaded".
        ad.loadAd();
        loopUntil(ad::isLoaded);
        assertEquals("loaded", events.get(events.size() - 1));
        // Expects error code 3 to map to "No fill".
        assertEquals("No fill", HolaMobileAds.getErrorReason(3));
    }
}

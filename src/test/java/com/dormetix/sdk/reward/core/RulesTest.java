/*
 * Checks rules of the reward part: a refused reward, a failed ad unit id answer, the fallback of
 * tracking records, the wifi address in request URLs, MD5 formatting and error texts. Each test
 * starts from TestHost's Activity. Network callbacks are awaited by pumping the main looper, and
 * results are read from listener records or ShadowLog.
 */
package com.dormetix.sdk.reward.core;

import static com.dormetix.sdk.TestHost.logs;
import static com.dormetix.sdk.TestHost.loopFor;
import static com.dormetix.sdk.TestHost.loopUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dormetix.sdk.TestHost;
import com.dormetix.sdk.interstitial.internal.Helper;
import com.dormetix.sdk.interstitial.internal.Sdk;
import com.dormetix.sdk.interstitial.internal.Tracking;
import com.dormetix.sdk.reward.HolaMobileAds;
import com.dormetix.sdk.reward.HolaRewardedVideoAd;
import com.hola.sdk.HolaAnalysis;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = TestHost.activity();
    }

    @Test
    public void aRewardThatTheServerRefusesNeverReachesTheListener() {
        HolaRewardedVideoAd ad = HolaMobileAds.getRewardedVideoAdInstance(activity);
        final List<String> rewards = new ArrayList<String>();
        ad.setRewardedVideoAdListener(new RecordingListener(rewards));
        // A one-element array, because the anonymous callback cannot assign a local variable.
        final boolean[] answered = {false};
        // appendDeviceInfo adds a __sign parameter; the replace puts extra text at the start of
        // its value, so the signature sent no longer matches the one computed.
        String url = AdUtils.appendDeviceInfo("https://rewards.service.example/single_game/reward.php/on_reward")
                .replace("&__sign=", "&__sign=forged");
        HttpHelper.postJsonAsync(url, "{\"type\":\"coins\",\"amount\":10}", new RewardServerCallback(new AdEventForwarder(ad)) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    super.onResponse(call, response);
                } finally {
                    // Set in finally so the flag is raised even if the parent's handling throws;
                    // otherwise loopUntil would time out.
                    answered[0] = true;
                }
            }
        });
        loopUntil(() -> answered[0]);
        // Gives a reward posted to the main looper after the response 200 ms more to show up
        // before the empty list is asserted.
        loopFor(200);
        assertEquals(List.of(), rewards);
    }

    @Test
    public void anAdUnitIdAnswerThatIsNoSuccessFailsTheLoad() {
        HolaRewardedVideoAd ad = HolaMobileAds.getRewardedVideoAdInstance(activity);
        // Synchronized so adds from a callback thread and reads here do not race.
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        ad.setRewardedVideoAdListener(new RecordingListener(events));
        HttpHelper.getAsync("https://api.example/single_game/interstitial.php/ad_unit_id?ad_unit_id=no-such-unit", new AdUnitIdCallback(ad));
        loopUntil(() -> !events.isEmpty());
        // Expects exactly one failure, with code 0, and nothing else.
        assertEquals(List.of("failed 0"), events);
    }

    @Test
    public void trackingFallsBackToQiigameAgentWhenHolaAnalysisThrows() {
        HolaAnalysis.init(activity, "game", "store");
        Tracking.build().setKey("_T1").setData("K", "v").save(activity);
        TrackingEvent.create().setEventName("_T2").send(activity);
        // With both ids set, Tracking and TrackingEvent go to HolaAnalysis under the prefix
        // [game/store]; data prints as {K=v}, and a record without data prints the name alone.
        assertTrue(logs("HolaAnalysis").containsAll(List.of("[game/store] log _T1 {K=v}", "[game/store] log _T2")));

        // Re-initialised with null ids; from here on, records are expected under QiigameAgent.
        HolaAnalysis.init(activity, null, null);
        Tracking.build().setKey("_T3").save(activity);
        Tracking.build().setKey("_T4").setData("K", "v").save(activity);
        TrackingEvent.create().setEventName("_T5").addParam("K", "v").send(activity);
        TrackingEvent.create().setEventName("_T6").send(activity);
        // Compared as the whole list, so it also shows that _T1 and _T2 never reached
        // QiigameAgent; data prints as [{K=v}].
        assertEquals(List.of("_T3", "_T4 [{K=v}]", "_T5 [{K=v}]", "_T6"), logs("QiigameAgent"));
    }

    @Test
    public void bothSdkPartsSendTheSameWifiIp() throws Exception {
        Sdk.setContext(activity);
        DeviceInfo.init(activity);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] {(byte) 192, (byte) 168, 0, 1}));
        // The address is set through each part's own context, so the check does not depend on
        // which context each part reads.
        for (Context context : new Context[] {Sdk.getContext(), DeviceInfo.context}) {
            shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        }
        assertEquals("192.168.0.1", wifiIp(Helper.appendInfoToUrl("https://api.example/")));
        assertEquals("192.168.0.1", wifiIp(AdUtils.appendDeviceInfo("https://rewards.service.example/")));
    }

    private static String wifiIp(String url) {
        // Takes the __wifi_ip value up to the next &; the assert message shows the URL when the
        // parameter is missing.
        Matcher m = Pattern.compile("__wifi_ip=([^&]*)").matcher(url);
        assertTrue(url, m.find());
        return m.group(1);
    }

    @Test
    public void md5HexIsUpperCaseWithLeadingZeros() {
        assertEquals("D41D8CD98F00B204E9800998ECF8427E", AdUtils.md5Hex(""));
        // Expects 32 upper-case hex digits with leading zeros kept, as the digest of "a", which
        // starts with 0, shows.
        assertEquals("0CC175B9C0F1B6A831C399E269772661", AdUtils.md5Hex("a"));
    }

    @Test
    public void errorReasons() {
        assertEquals("Internal error", AdManager.getErrorReason(0));
        assertEquals("Invalid request", AdManager.getErrorReason(1));
        assertEquals("Network Error", AdManager.getErrorReason(2));
        // Codes without a text of their own fall back to "Unexpected error code: " plus the
        // number.
        assertEquals("Unexpected error code: 7", AdManager.getErrorReason(7));
    }

    /**
     * Records only rewards, as "type amount", and load failures, as "failed code"; the other
     * callbacks are ignored.
     */
    private static class RecordingListener implements com.dormetix.sdk.reward.HolaRewardedVideoAdListener {
        private final List<String> events;

        RecordingListener(List<String> events) {
            this.events = events;
        }

        public void onRewarded(com.dormetix.sdk.reward.HolaRewardItem item) { events.add(item.getType() + " " + item.getAmount()); }
        public void onRewardedVideoAdLoaded() { }
        public void onRewardedVideoAdOpened() { }
        public void onRewardedVideoStarted() { }
        public void onRewardedVideoAdClosed() { }
        public void onRewardedVideoAdLeftApplication() { }
        public void onRewardedVideoAdFailedToLoad(int errorCode) { events.add("failed " + errorCode); }
    }
}

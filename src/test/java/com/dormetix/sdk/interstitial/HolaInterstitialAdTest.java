/*
 * Tests the interstitial's waterfall through platforms, its error reporting and its helpers. Each
 * load test picks an ad unit id that selects one scenario. The listener built in load records each
 * callback as a string in events, and awaitEvents checks both that the expected count arrives and
 * that no extra callback follows.
 */
package com.dormetix.sdk.interstitial;

import static com.dormetix.sdk.TestHost.loopFor;
import static com.dormetix.sdk.TestHost.loopUntil;
import static com.dormetix.sdk.TestHost.tracked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dormetix.sdk.TestHost;
import com.dormetix.sdk.interstitial.internal.PlatformInfo;
import com.dormetix.sdk.interstitial.internal.Tool;
import com.dormetix.sdk.interstitial.internal.http.HttpClient;
import com.dormetix.sdk.interstitial.internal.http.HttpResponse;
import com.dormetix.sdk.interstitial.internal.http.UrlQuery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HolaInterstitialAdTest {
    private Activity activity;
    /**
     * Shared by every ad one test loads; the second case in
     * reportsOneErrorOnlyWhenNoPlatformIsLeft clears it before reusing it.
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = TestHost.activity();
    }

    private HolaInterstitialAd load(String adUnitId) {
        HolaInterstitialAd ad = new HolaInterstitialAd(activity, adUnitId);
        ad.setListener(new HolaInterstitialAdListener() {
            @Override
            public void onError(HolaAd a, HolaAdError error) {
                events.add("error " + error.getCode() + " " + error.getMessage());
            }
            @Override
            public void onLoaded(HolaAd a) {
                events.add("loaded");
            }
            @Override
            public void onDisplayed(HolaAd a) {
                events.add("displayed");
            }
            @Override
            public void onDismissed(HolaAd a) {
                events.add("dismissed");
            }
            @Override
            public void onClicked(HolaAd a) {
                events.add("clicked");
            }
        });
        ad.load();
        return ad;
    }

    private void awaitEvents(int count) {
        loopUntil(() -> events.size() >= count);
        // Keeps looping 300 ms after the count is reached, so a late duplicate callback makes the
        // size check fail.
        loopFor(300);
        assertEquals(events.toString(), count, events.size());
    }

    @Test
    public void fallsThroughFailingPlatformsThenLoadsShowsAndDestroys() {
        HolaInterstitialAd ad = load("fallthrough");
        awaitEvents(1);
        assertEquals("loaded", events.get(0));
        // Keeps the _IL_ERR records with CODE=1000 and takes the text after KEY= up to the next
        // comma or brace. It expects the first key to fail twice, then the second once, before the
        // load succeeds.
        assertEquals(List.of("1234567890_1111111111", "1234567890_1111111111", "1234567890_2222222222"),
                tracked("_IL_ERR").stream().filter(m -> m.contains("CODE=1000"))
                        .map(m -> m.replaceAll(".*KEY=([^,}]*).*", "$1")).toList());
        assertTrue(ad.isLoaded());

        assertTrue(ad.show());
        TestHost.tapAd();
        TestHost.closeAd();
        // closeAd idles the looper, so "dismissed" is already recorded here.
        assertEquals(List.of("loaded", "displayed", "clicked", "dismissed"), events);
        assertFalse(ad.isLoaded());
        ad.destroy();

        // Loading again after destroy must work and append a fifth event, "loaded".
        ad.load();
        awaitEvents(5);
        assertEquals("loaded", events.get(4));
    }

    @Test
    public void reportsOneErrorOnlyWhenNoPlatformIsLeft() {
        load("no-fill");
        awaitEvents(1);
        assertEquals("error 1 admob ad error with code 1", events.get(0));
        // Exactly one listener error, carrying the ad network's code and message, against two
        // _IL_ERR records.
        assertEquals(2, tracked("_IL_ERR").size());

        events.clear();
        load("last-platform-unbuildable");
        awaitEvents(1);
        // The second ad's error is the SDK's own code 2001; only the start of the message is
        // checked.
        assertTrue(events.get(0), events.get(0).startsWith("error 2001 Init ad adapter failed."));
    }

    @Test
    public void reportsOneErrorForAnUnknownPlatform() {
        load("unknown-platform");
        awaitEvents(1);
        assertEquals("error 2001 Init ad adapter failed. Unknown adapterName mopub", events.get(0));
    }

    @Test
    public void reportsAnAdUnitIdThatTheServerLacks() {
        load("no-such-unit");
        awaitEvents(1);
        assertEquals("error 2001 Get platform info failed(B)", events.get(0));
    }

    @Test(expected = IOException.class)
    public void getPlatformInfosFailsOnANonZeroCode() throws Exception {
        // A reply whose code is not zero must end in an IOException, not an empty result.
        Tool.getPlatformInfos("no-such-unit");
    }

    @Test
    public void eachResponseReadsItsOwnConnection() throws Exception {
        String url = "https://api.example/single_game/interstitial.php/ad_unit_id?ad_unit_id=";
        // Both requests are opened before either body is read, so each body must come from its own
        // connection: the first starts with code 0, the second with code 1.
        HttpResponse first = HttpClient.builder().setUrl(url + "no-fill").request();
        HttpResponse second = HttpClient.builder().setUrl(url + "no-such-unit").request();
        assertTrue(first.getBody().startsWith("{\"code\":0"));
        assertTrue(second.getBody().startsWith("{\"code\":1"));
    }

    @Test
    public void getRandPlatInfoPicksByWeight() {
        PlatformInfo a = new PlatformInfo("a", 0, new String[0]);
        PlatformInfo b = new PlatformInfo("b", 5, new String[0]);
        PlatformInfo c = new PlatformInfo("c", 0, new String[0]);
        for (int i = 0; i < 50; i++) {
            // With weights 0, 5 and 0 only b can be picked, checked 50 times; with all weights 0
            // the first entry is expected.
            assertEquals(b, Tool.getRandPlatInfo(new PlatformInfo[] {a, b, c}));
        }
        assertEquals(a, Tool.getRandPlatInfo(new PlatformInfo[] {a, c}));
    }

    @Test
    public void urlQueryEncodesInOrderAndSendsNullEmpty() {
        UrlQuery query = new UrlQuery().add("ad_unit_id", null).add("q", "a b&c=ü");
        // null goes out as an empty value; space becomes +, & becomes %26, = becomes %3D and ü its
        // two UTF-8 bytes %C3%BC.
        assertEquals("https://h/p?ad_unit_id=&q=a+b%26c%3D%C3%BC", query.appendToUrl("https://h/p"));
        // An address that already has a query gets the pairs after &.
        assertEquals("https://h/p?x=1&ad_unit_id=&q=a+b%26c%3D%C3%BC", query.appendToUrl("https://h/p?x=1"));
    }
}

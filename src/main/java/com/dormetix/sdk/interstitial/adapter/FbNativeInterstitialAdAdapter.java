/*
 * Adapts FbNativeInterstitialAd from the fb_native_to_interstitial package to the AdAdapter
 * callbacks and uses the first ad unit id; HolaInterstitialAd picks it for the adapterName
 * facebook_native_to_interstitial. Its listener has the same five events as
 * HolaInterstitialAdListener, so each one maps directly, passing a null ad.
 */
package com.dormetix.sdk.interstitial.adapter;

import android.content.Context;

import com.dormetix.sdk.fb_native_to_interstitial.Ad;
import com.dormetix.sdk.fb_native_to_interstitial.AdError;
import com.dormetix.sdk.fb_native_to_interstitial.AdListener;
import com.dormetix.sdk.fb_native_to_interstitial.FbNativeInterstitialAd;
import com.dormetix.sdk.interstitial.HolaAdError;
import com.dormetix.sdk.interstitial.internal.AdAdapter;

/**
 * For an FacebookNativeInterstitialAd.
 *
 */
public class FbNativeInterstitialAdAdapter extends AdAdapter {

    private FbNativeInterstitialAd interstitialAd;

    public FbNativeInterstitialAdAdapter(Context ctx, String[] adUnitIds) {
        super(ctx, adUnitIds);
        
        // adUnitIds[0] throws on an empty array, which sends initAdapter on to the next platform.
        interstitialAd = new FbNativeInterstitialAd(ctx, adUnitIds[0]);
        interstitialAd.setListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // The wrapped error's code and message are copied unchanged into a HolaAdError,
                // which HolaInterstitialAd then tracks and uses to decide on fallback.
                if (listener != null) listener.onError(null, new HolaAdError(error.getCode(), error.getMessage()));
            }
            @Override
            public void onLoaded(Ad ad) {
                if (listener != null) listener.onLoaded(null);
            }
            @Override
            public void onDisplayed(Ad ad) {
                if (listener != null) listener.onDisplayed(null);
            }
            @Override
            public void onDismissed(Ad ad) {
                if (listener != null) listener.onDismissed(null);
            }
            @Override
            public void onClicked(Ad ad) {
                if (listener != null) listener.onClicked(null);
            }
        });
    }

    @Override
    public void destroy() {
        // HolaInterstitialAd calls this before it replaces the adapter and from its own destroy.
        interstitialAd.destroy();
    }

    @Override
    public void load() {
        interstitialAd.load();
    }

    @Override
    public boolean isLoaded() {
        return interstitialAd.isLoaded();
    }

    @Override
    public boolean show() {
        // isLoaded and show delegate directly, and the adapter keeps no state of its own besides
        // the wrapped ad.
        return interstitialAd.show();
    }
}

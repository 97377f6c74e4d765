/*
 * Adapts a Facebook ads InterstitialAd to the AdAdapter callbacks and builds it from the first ad
 * unit id. Each SDK event maps to the listener method with the same meaning and passes a null ad,
 * and Facebook errors keep their code and message.
 */
package com.dormetix.sdk.interstitial.adapter;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.dormetix.sdk.interstitial.HolaAdError;
import com.dormetix.sdk.interstitial.internal.AdAdapter;

/**
 * For an FacebookInterstitialAd.
 *
 */
public class FacebookAdAdapter extends AdAdapter {

    private InterstitialAd interstitialAd;

    public FacebookAdAdapter(Context ctx, String[] adUnitIds) {
        super(ctx, adUnitIds);
        
        // An empty adUnitIds array throws here; initAdapter catches that and moves to the next
        // platform.
        interstitialAd = new InterstitialAd(ctx, adUnitIds[0]);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                if (listener != null) listener.onDisplayed(null);
            }
            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (listener != null) listener.onDismissed(null);
            }
            @Override
            public void onError(Ad ad, AdError error) {
                // The code and message pass through unchanged, so the fallback in
                // HolaInterstitialAd records them as Facebook reported them.
                if (listener != null) listener.onError(null, new HolaAdError(error.getErrorCode(), error.getErrorMessage()));
            }
            @Override
            public void onAdLoaded(Ad ad) {
                if (listener != null) listener.onLoaded(null);
            }
            @Override
            public void onAdClicked(Ad ad) {
                if (listener != null) listener.onClicked(null);
            }
        });
    }

    @Override
    public void destroy() {
        // Unlike the AdMob adapter, this releases the SDK ad; HolaInterstitialAd calls it before
        // switching platforms and from its own destroy.
        interstitialAd.destroy();
    }

    @Override
    public void load() {
        interstitialAd.loadAd();
    }

    @Override
    public boolean isLoaded() {
        return interstitialAd.isAdLoaded();
    }

    @Override
    public boolean show() {
        // Passes through the SDK's boolean result instead of assuming success.
        return interstitialAd.show();
    }
}

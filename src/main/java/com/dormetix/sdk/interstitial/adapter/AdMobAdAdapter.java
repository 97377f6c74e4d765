/*
 * Adapts a Google Mobile Ads InterstitialAd to the AdAdapter callbacks and uses only the first ad
 * unit id. The constructor creates the ad and maps each SDK listener event to the matching
 * listener call, passing null as the ad.
 */
package com.dormetix.sdk.interstitial.adapter;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dormetix.sdk.interstitial.HolaAdError;
import com.dormetix.sdk.interstitial.internal.AdAdapter;

public class AdMobAdAdapter extends AdAdapter {

    private InterstitialAd interstitialAd;

    public AdMobAdAdapter(Context ctx, String[] adUnitIds) {
        super(ctx, adUnitIds);
        
        interstitialAd = new InterstitialAd(ctx);
        // An empty adUnitIds array throws here; initAdapter catches that and tries the next
        // platform.
        interstitialAd.setAdUnitId(adUnitIds[0]);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (listener != null) listener.onDismissed(null);
            }
            @Override
            public void onAdFailedToLoad(int errCode) {
                // The SDK's integer error code becomes the HolaAdError code unchanged.
                if (listener != null) listener.onError(null, new HolaAdError(errCode, "admob ad error with code " + errCode));
            }
            @Override
            public void onAdLeftApplication() { 
                if (listener != null) listener.onClicked(null);
            }
            @Override
            public void onAdOpened() { 
                if (listener != null) listener.onDisplayed(null);
            }
            @Override
            public void onAdLoaded() { 
                if (listener != null) listener.onLoaded(null);
            }
        });
    }

    @Override
    public void destroy() {
        //Don't need to destroy
    }

    @Override
    public void load() {
        // Each load sends a new default request built with no extra options.
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public boolean isLoaded() {
        return interstitialAd.isLoaded();
    }

    @Override
    public boolean show() {
        // Always returns true because the SDK's show returns nothing; isLoaded is the way to tell
        // whether an ad was ready.
        interstitialAd.show();
        return true;
    }
}

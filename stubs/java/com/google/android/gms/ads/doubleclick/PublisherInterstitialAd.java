/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): no served version has the API
 * that the code calls, so this plain replacement lets the project's code run. See FullScreenAd.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class PublisherInterstitialAd extends InterstitialAd {
    public PublisherInterstitialAd(Context context) {
        super(context);
    }

    /**
     * Ignores the request, unlike Google's.
     */
    public void loadAd(PublisherAdRequest request) {
        loadAd((AdRequest) null);
    }
}

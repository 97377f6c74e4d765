/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): no served version has the API
 * that the code calls, so this plain replacement lets the project's code run. See FullScreenAd.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd extends FullScreenAd {
    private final Context context;
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The request is ignored here, unlike Google's InterstitialAd, which sends it with the load.
     */
    public void loadAd(AdRequest request) {
        load(adUnitId);
    }

    public void show() {
        show(context);
    }

    @Override
    protected void onLoaded() {
        if (listener != null) listener.onAdLoaded();
    }

    @Override
    protected void onFailedToLoad(int errorCode) {
        if (listener != null) listener.onAdFailedToLoad(errorCode);
    }

    @Override
    protected void onOpened() {
        if (listener != null) listener.onAdOpened();
    }

    @Override
    protected void onLeftApplication() {
        if (listener != null) listener.onAdLeftApplication();
    }

    @Override
    protected void onClosed() {
        if (listener != null) listener.onAdClosed();
    }
}

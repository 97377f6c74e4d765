/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): no served version has the API
 * that the code calls, so this plain replacement lets the project's code run. See FullScreenAd.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

/** Opened, then started, on show; the reward, then closed, when the ad is closed. */
public class RewardedVideoAd extends FullScreenAd {
    private static final RewardItem REWARD = new RewardItem() {
        @Override
        public String getType() {
            return "coins";
        }

        @Override
        public int getAmount() {
            return 10;
        }
    };

    private final Context context;
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        load(adUnitId);
    }

    public void show() {
        show(context);
    }

    public void pause(Context context) {
        Log.i("MobileAds", "rewarded video paused");
    }

    public void resume(Context context) {
        Log.i("MobileAds", "rewarded video resumed");
    }

    @Override
    protected void onLoaded() {
        if (listener != null) listener.onRewardedVideoAdLoaded();
    }

    @Override
    protected void onFailedToLoad(int errorCode) {
        if (listener != null) listener.onRewardedVideoAdFailedToLoad(errorCode);
    }

    @Override
    protected void onOpened() {
        if (listener != null) {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
        }
    }

    @Override
    protected void onLeftApplication() {
        if (listener != null) listener.onRewardedVideoAdLeftApplication();
    }

    @Override
    protected void onClosed() {
        if (listener != null) {
            // Always rewards 10 coins on close, unlike Google's, which rewards a watched video as
            // its ad unit sets.
            listener.onRewarded(REWARD);
            listener.onRewardedVideoAdClosed();
        }
    }
}

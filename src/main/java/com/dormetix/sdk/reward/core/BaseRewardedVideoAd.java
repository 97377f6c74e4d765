/*
 * Wraps the Google Mobile Ads rewarded-video object for one Context and routes its callbacks
 * through an AdEventForwarder to the public listener. loadAd() asks the server for an ad unit id,
 * after which AdUnitIdCallback calls loadAd(String) on the main thread; loadAd(String) can also be
 * called directly. The package-private fields are shared with the forwarder and the HTTP
 * callbacks.
 */
package com.dormetix.sdk.reward.core;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.dormetix.sdk.reward.HolaRewardedVideoAdListener;

public class BaseRewardedVideoAd {

  Context ctx;
  private RewardedVideoAd rewardedVideoAd;
  HolaRewardedVideoAdListener holaRewardedVideoAdListener;

  String adUnitId;

  long videoStartTime = 0;

  RewardedVideoAdListener rewardedVideoAdListener = new AdEventForwarder(this);

  public BaseRewardedVideoAd(Context ctx) {
    this.ctx = ctx;
    AdUtils.logDebug("HoRewardedVideoAd:construct");
    rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(ctx);
  }

  public void setRewardedVideoAdListener(HolaRewardedVideoAdListener listener) {

    AdUtils.logDebug("setRewardedVideoAdListener " + listener);
    // The forwarder is registered with the ad SDK here, not in the constructor, so no ad events
    // reach it until this has been called once; passing null still registers it.
    rewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
    this.holaRewardedVideoAdListener = listener;

  }

  public boolean isLoaded() {
    boolean isLoaded = rewardedVideoAd.isLoaded();

    AdUtils.logDebug("isLoaded: " + isLoaded);
    return isLoaded;
  }

  public void loadAd(String adUnitId) {

    TrackingEvent.create().setEventName("_RDA_LOAD").send(ctx);

    // Kept so the id of the last load stays on this object.
    this.adUnitId = adUnitId;
    AdUtils.logDebug("loadAd adUnitId=" + adUnitId);
    Bundle extras = new Bundle();
    // Sent only to the AdMob adapter, as its network extras bundle.
    extras.putBoolean("_noRefresh", true);
    AdRequest.Builder requestBuilder = new AdRequest.Builder();
    requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
    AdRequest adRequest = requestBuilder.build();

    rewardedVideoAd.loadAd(adUnitId, adRequest);

  }

  public void loadAd() {

    AdUtils.logDebug("loadAd");

    String url = "https://rewards.service.example/single_game/reward.php/ad_unit_id";
    url = AdUtils.appendDeviceInfo(url);

    HttpHelper.getAsync(url, new AdUnitIdCallback(this));

  }

  public void show() {

    TrackingEvent.create().setEventName("_RDA_SHOW").send(ctx);

    AdUtils.logDebug("show");

    rewardedVideoAd.show();

  }
}

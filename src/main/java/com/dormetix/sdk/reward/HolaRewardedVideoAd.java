package com.dormetix.sdk.reward;

import android.content.Context;

import com.dormetix.sdk.reward.core.AdUtils;
import com.dormetix.sdk.reward.core.BaseRewardedVideoAd;

/**
 * Public facade that delegates everything to BaseRewardedVideoAd, except isLoading.
 */
public final class HolaRewardedVideoAd extends BaseRewardedVideoAd {

  public HolaRewardedVideoAd(Context context) {
    super(context);
  }

  @Override
  public void setRewardedVideoAdListener(HolaRewardedVideoAdListener listener) {

    super.setRewardedVideoAdListener(listener);
  }

  @Override
  public boolean isLoaded() {
    return super.isLoaded();
  }

  /**
   * Always return false
   * @return false
   */
  @Deprecated
  public boolean isLoading() {
    AdUtils.logDebugRaw("isLoading is Deprecated");
    return false;
  }

  /**
   * @param adUnitId the ad unit id to load
   */
  @Override
  public void loadAd(String adUnitId) {
    super.loadAd(adUnitId);
  }

  /**
   * Fetch ad unit id from server and then call loadAd(String) to load rewarded video ad
   */
  @Override
  public void loadAd() {
    // A failure to fetch or parse the id is reported as load error 0.
    super.loadAd();
  }

  @Override
  public void show() {
    super.show();
  }
}

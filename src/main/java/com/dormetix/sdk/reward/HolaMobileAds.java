package com.dormetix.sdk.reward;

import android.content.Context;

import com.dormetix.sdk.reward.core.AdManager;

public final class HolaMobileAds {

  /**
   * Gets a singleton instance of HolaRewardedVideoAd.
   */
  public static HolaRewardedVideoAd getRewardedVideoAdInstance(Context context) {
    // Every call returns the same object, and only the context from the first call is kept.
    return AdManager.getInstance(context);
  }

  /**
   * Returns the human readable reason for an error code as an {@link String}.
   */
  public static String getErrorReason(int errorCode) {
    // Codes 0 to 3 have fixed texts. Any other code gives text like "Unexpected error code: 7".
    return AdManager.getErrorReason(errorCode);
  }

}

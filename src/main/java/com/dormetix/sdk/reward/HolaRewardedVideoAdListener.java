package com.dormetix.sdk.reward;

/**
 * Events are forwarded only while a listener is set. onRewarded fires only after the reward server
 * confirms, on the main thread.
 */
public interface HolaRewardedVideoAdListener {
  /**
   * Called when an ad is loaded.
   */
  void onRewardedVideoAdLoaded();

  /**
   * Called when an ad is opened.
   */
  void onRewardedVideoAdOpened();

  /**
   * Called when the ad starts playing.
   */
  void onRewardedVideoStarted();

  /**
   * Called when the ad is closed.
   */
  void onRewardedVideoAdClosed();

  /**
   * Called when a video is finished playing and the user should be rewarded.
   */
  void onRewarded(HolaRewardItem rewardItem);

  /**
   * Called when an ad causes the user to leave the application.
   */
  void onRewardedVideoAdLeftApplication();

  /**
   * Called when an ad request failed.
   */
  void onRewardedVideoAdFailedToLoad(int errorCode);
}

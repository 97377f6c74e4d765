/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): no served version has the API
 * that the code calls, so this plain replacement lets the project's code run. See FullScreenAd.
 */
package com.google.ads.mediation.admob;

/** Names the AdMob network whose extras an AdRequest carries. */
public class AdMobAdapter {
}

/*
 * Base callback class for interstitial events. Each method only logs the event together with the
 * ad and, for errors, the code and message, so subclasses override only the events they need.
 */
package com.dormetix.sdk.interstitial;

import com.dormetix.sdk.interstitial.internal.Helper;
import com.dormetix.sdk.interstitial.internal.L;

public abstract class HolaInterstitialAdListener {

	/**
	 * 广告加载出现错误时调用
	 */
	public void onError(HolaAd ad, HolaAdError error) {
		// error is read without a null check, so callers always pass a non-null HolaAdError.
		L.i("HolaInterstitialAdListener.onError\n" + 
	           "ad: " + Helper.toStr(ad) + "\n" + 
	           "error: " + error.getCode() + ", " + error.getMessage());
	}
	/**
	 * 广告加载成功
	 */
	public void onLoaded(HolaAd ad) {
	    L.i("HolaInterstitialAdListener.onLoaded\nad: " + Helper.toStr(ad));
	}
	
	/**
	 * 广告显示到屏幕时调用一次
	 */
	public void onDisplayed(HolaAd ad) {
	    L.i("HolaInterstitialAdListener.onDisplayed\nad: " + Helper.toStr(ad));
	}
	
	/**
     * 当广告关闭时调用一次
     * 
     * @see #onClicked(HolaAd)
     */
	public void onDismissed(HolaAd ad) {
	    L.i("HolaInterstitialAdListener.onDismissed\nad: " + Helper.toStr(ad));
	}
	
	/**
     * 点击广告时调用
     * 
     * @see #onDismissed(HolaAd)
     */
	public void onClicked(HolaAd ad) {
	    L.i("HolaInterstitialAdListener.onClicked\nad: " + Helper.toStr(ad));
	}
}

/*
 * Minimal ad lifecycle contract: load an ad, then destroy it.
 */
package com.dormetix.sdk.interstitial;

public interface HolaAd {

    /**
     * 销毁广告时调用
     */
    void destroy();
    
    /**
     * 加载广告
     */
    void load();
}

/*
 * Plain record for one ad platform from the server response: its adapter name, selection weight
 * and ad unit ids. toString puts each on its own line for debug logs.
 */
package com.dormetix.sdk.interstitial.internal;

import java.util.Arrays;

public class PlatformInfo {
    public String adapterName;
    /**
     * Relative weight used by Tool.getRandPlatInfo. The values do not have to sum to 100.
     */
    public int percent;
    public String[] adUnitIds;
    
    public PlatformInfo(String adapterName, int percent, String[] adUnitIds) {
        super();
        this.adapterName = adapterName;
        this.percent = percent;
        this.adUnitIds = adUnitIds;
    }

    @Override
    public String toString() {
        return "adapterName: " + adapterName + "\npercent: " + percent + "\nadUnitIds: " + Arrays.toString(adUnitIds);
    }
    
    
}

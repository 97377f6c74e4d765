/*
 * Stand-in for the cocos2d-x plugin-x engine (a host program, not rebuilt here): the ads plugin
 * interface that the host calls, with the methods the plugins override.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceAds {
    void setDebugMode(boolean isDebugMode);

    String getSDKVersion();

    String getPluginVersion();

    void configDeveloperInfo(Hashtable<String, String> devInfo);

    void showAds(Hashtable<String, String> adsInfo, int pos);

    void hideAds(Hashtable<String, String> adsInfo);

    void queryPoints();

    void spendPoints(int points);
}

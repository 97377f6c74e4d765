/*
 * Stand-in for the cocos2d-x plugin-x engine (a host program, not rebuilt here): the Activity
 * events that PluginWrapper hands on to a plugin.
 */
package org.cocos2dx.plugin;

import android.content.Intent;

public interface PluginListener {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void onPause();

    void onResume();

    void onDestroy();
}

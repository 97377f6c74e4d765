/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): what its full-screen ads share.
 * A load answers later on the main looper: loaded, or error 1 (invalid request) for an empty ad
 * unit id. show of a loaded ad puts up a plain full-screen ad (a dialog) and reports it opened; a
 * tap on it reports leaving the application; closing it reports it closed, and it is no longer
 * loaded.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public abstract class FullScreenAd {
    private boolean loaded;

    protected void load(final String adUnitId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    onFailedToLoad(1);
                } else {
                    loaded = true;
                    onLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    protected void show(Context context) {
        if (!loaded) {
            return;
        }
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView ad = new TextView(context);
        ad.setText("Test ad");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0x1a, 0x73, 0xe8));
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftApplication();
            }
        });
        dialog.setContentView(ad);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                loaded = false;
                onClosed();
            }
        });
        dialog.show();
        onOpened();
    }

    protected abstract void onLoaded();

    protected abstract void onFailedToLoad(int errorCode);

    protected abstract void onOpened();

    protected abstract void onLeftApplication();

    protected abstract void onClosed();
}

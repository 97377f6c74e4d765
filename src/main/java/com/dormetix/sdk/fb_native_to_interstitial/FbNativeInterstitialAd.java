/*
 * Shows a Facebook NativeAd as a full-screen interstitial. load installs a Facebook listener that
 * converts its error, loaded and clicked callbacks into this package's AdListener, passing this
 * wrapper as the ad. show builds a vertical layout of title, body, call to action and a Close
 * button in a full-screen Dialog, registers it with the native ad and reports onDisplayed.
 * Dismissing the dialog unregisters the views and reports onDismissed. destroy removes the dismiss
 * listener first, so an open ad is closed without an onDismissed.
 */
package com.dormetix.sdk.fb_native_to_interstitial;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;

import java.util.Arrays;

/**
 * A Facebook native ad shown full screen as an interstitial: its title, body and call to action,
 * registered with the native ad for interaction.
 */
public class FbNativeInterstitialAd implements Ad {
    private final Context context;
    private final NativeAd nativeAd;
    /**
     * May stay null; every callback checks it, and since callbacks read the field when they fire,
     * it can be set after load.
     */
    private AdListener listener;
    /**
     * Set by each show and cleared by destroy.
     */
    private Dialog dialog;

    public FbNativeInterstitialAd(Context context, String placementId) {
        this.context = context;
        this.nativeAd = new NativeAd(context, placementId);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void load() {
        // Each load sets a fresh Facebook listener, replacing the one from an earlier load.
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                if (listener != null) listener.onError(FbNativeInterstitialAd.this, new AdError(error.getErrorCode(), error.getErrorMessage()));
            }
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                if (listener != null) listener.onLoaded(FbNativeInterstitialAd.this);
            }
            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                if (listener != null) listener.onClicked(FbNativeInterstitialAd.this);
            }
        });
        nativeAd.loadAd();
    }

    public boolean isLoaded() {
        return nativeAd.isAdLoaded();
    }

    public boolean show() {
        // Returns false without building a dialog, so callers learn the ad could not be shown.
        if (!isLoaded()) {
            return false;
        }
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(nativeAd.getAdTitle());
        TextView body = new TextView(context);
        body.setText(nativeAd.getAdBody());
        Button callToAction = new Button(context);
        callToAction.setText(nativeAd.getAdCallToAction());
        Button close = new Button(context);
        close.setText("Close");
        content.addView(title);
        content.addView(body);
        content.addView(callToAction);
        content.addView(close);

        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(content);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Runs on any dismissal, whether from Close, the back key or elsewhere, so the
                // native ad stops tracking views that are no longer on screen.
                nativeAd.unregisterView();
                if (listener != null) listener.onDismissed(FbNativeInterstitialAd.this);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through dismiss so a Close tap reaches the dismiss listener and yields
                // onDismissed.
                dialog.dismiss();
            }
        });
        // Only title, body and call to action are passed as clickable views; Close is left out, so
        // tapping it does not count as an ad click.
        nativeAd.registerViewForInteraction(content, Arrays.<View>asList(title, body, callToAction));
        dialog.show();
        // Reported synchronously after dialog.show(), before show returns true.
        if (listener != null) listener.onDisplayed(this);
        return true;
    }

    public void destroy() {
        if (dialog != null) {
            // Removed before dismissing so destroying an open ad reports no onDismissed.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
        nativeAd.destroy();
    }
}

/*
 * Base for interstitial ad adapters. Each subclass loads, reports, shows and destroys an ad for
 * the ad unit ids it was given, and sends events to the listener set through setListener.
 */
package com.dormetix.sdk.interstitial.internal;

import android.content.Context;

import com.dormetix.sdk.interstitial.HolaInterstitialAdListener;

import java.lang.ref.WeakReference;

public abstract class AdAdapter {
    protected String[] adUnitIds;
    /**
     * Held weakly so an adapter does not keep the context alive, which means ctxRef.get() can
     * return null once the context is collected.
     */
    protected WeakReference<Context> ctxRef;
    protected HolaInterstitialAdListener listener;
    
    public AdAdapter(Context ctx, String[] adUnitIds) {
        super();
        this.ctxRef = new WeakReference<Context>(ctx);
        this.adUnitIds = adUnitIds;
    }
    
    public abstract void destroy();
    public abstract boolean isLoaded();
    public abstract void load();
    public abstract boolean show();
    public void setListener(HolaInterstitialAdListener listener) {
        this.listener = listener;
    }
}

/*
 * Loads one interstitial ad from one of several ad networks and falls back through the configured
 * platform list when a network fails. load fetches the platform list on a background thread. Then,
 * on the UI thread, it destroys any earlier adapter and builds one for a randomly chosen platform.
 * initAdapter maps the platform's adapterName to an adapter and wraps its callbacks. On an error,
 * the wrapper moves to the next platform while one remains; otherwise it forwards the event to the
 * caller's listener, and every event is recorded through Tracking with the platform's ad unit ids.
 * The fields platformIndex, adapter, platformInfos and platformInfo are state shared by these
 * steps.
 */
package com.dormetix.sdk.interstitial;

import android.content.Context;
import android.text.TextUtils;

import com.dormetix.sdk.interstitial.adapter.AdMobAdAdapter;
import com.dormetix.sdk.interstitial.adapter.FacebookAdAdapter;
import com.dormetix.sdk.interstitial.adapter.FbNativeInterstitialAdAdapter;
import com.dormetix.sdk.interstitial.internal.AdAdapter;
import com.dormetix.sdk.interstitial.internal.Helper;
import com.dormetix.sdk.interstitial.internal.L;
import com.dormetix.sdk.interstitial.internal.PlatformInfo;
import com.dormetix.sdk.interstitial.internal.Sdk;
import com.dormetix.sdk.interstitial.internal.Tool;
import com.dormetix.sdk.interstitial.internal.Tracking;

public class HolaInterstitialAd implements HolaAd {

    /**
     * Position in platformInfos of the last platform tried by nextAdapter; -1 means fallback has
     * not started, so the first nextAdapter call uses index 0.
     */
    private int platformIndex = -1;

    /**
     * Current network adapter; null before load, after an unknown adapterName, or when
     * construction failed with no platform left, in which case isLoaded and show return false.
     */
    private AdAdapter adapter;

    private PlatformInfo[] platformInfos;
    /**
     * Platform currently in use; the wrapped callbacks read its adUnitIds for tracking, so it is
     * assigned before initAdapter runs.
     */
    private PlatformInfo platformInfo;

    private HolaInterstitialAdListener listener;
    private String adUnitId;

    /**
     * Stores ctx in Sdk, where adapters and tracking read it later; adUnitId is passed to
     * Tool.getPlatformInfos on each load.
     */
    public HolaInterstitialAd(Context ctx, String adUnitId) {
        Sdk.setContext(ctx);
        this.adUnitId = adUnitId;
    }
    /**
     * adUnitId stays null and is passed as is to Tool.getPlatformInfos.
     */
    public HolaInterstitialAd(Context ctx) {
    	this(ctx, null);
    }
    
    /**
     * Every event checks for a null listener, so events before this is set are dropped rather than
     * queued.
     */
    public void setListener(HolaInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void load() {
        // The platform lookup runs off the UI thread, while adapter creation and loading are
        // posted back to it; a failure in either stage reports code 2001, with (B) for the lookup
        // and (A) for the UI-thread step.
        Helper.runOnNewThread(new Runnable() {
            @Override
            public void run() {
                try {
                    platformInfos = Tool.getPlatformInfos(adUnitId);
                    Helper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Starts from a random entry, while nextAdapter walks the array
                                // from platformIndex, which begins at -1 on every load, so the
                                // first fallback is index 0 and may repeat the random pick.
                                platformIndex = -1;
                                // Destroys the adapter from an earlier load so that only one
                                // network ad is alive at a time.
                                if (adapter != null) {
                                    adapter.destroy();
                                    adapter = null;
                                }
                                platformInfo = Tool.getRandPlatInfo(platformInfos);
                                initAdapter(platformInfo);
                                if (adapter != null) adapter.load();
                            } catch (Throwable ex) {
                                L.e("load ad failed", ex);
                                if (listener != null) listener.onError(HolaInterstitialAd.this, new HolaAdError(2001, "Get platform info failed(A)"));
                            }
                        }
                    });
                } catch (Throwable ex) {
                    L.e("load ad failed", ex);
                    if (listener != null) listener.onError(HolaInterstitialAd.this, new HolaAdError(2001, "Get platform info failed(B)"));
                }
            }
        });
    }

    public boolean isLoaded() {
        return adapter == null ? false : adapter.isLoaded();
    }

    /**
     * Returns false when no adapter exists; otherwise the result comes from the network adapter.
     */
    public boolean show() {
        return adapter == null ? false : adapter.show();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void destroy() {
        // Releases the current adapter's resources; a later load builds a fresh adapter.
        if (adapter != null) adapter.destroy();
    }

    /**
     * Advances platformIndex and, if that entry exists, replaces the current adapter with one for
     * it and starts loading, returning true. Example: with three platforms and platformIndex at 2,
     * the increment gives 3, the bounds check fails, and the caller reports the error itself.
     */
    private boolean nextAdapter() {
        platformIndex++;
        boolean r = false;
        if (platformInfos != null && platformIndex < platformInfos.length) {
            L.d("nextAdapter: platformIndex=" + platformIndex);
            if (adapter != null) {
                adapter.destroy();
                adapter = null;
            }
            platformInfo = platformInfos[platformIndex];
            initAdapter(platformInfo);
            if (adapter != null) adapter.load();
            r = true;
        } 
        return r;
    }

    /**
     * Builds the adapter for the named network and passes all of the platform's adUnitIds,
     * although the three adapters read only adUnitIds[0]. On success it attaches a listener that
     * bridges adapter events to the caller.
     */
    private void initAdapter(PlatformInfo platformInfo) {
        try {
            // A null platformInfo throws here, and the catch below treats that like a constructor
            // failure.
            L.d("initAdapter: info=" + platformInfo.toString());
            switch (platformInfo.adapterName) {
                case "facebook":
                    adapter = new FacebookAdAdapter(Sdk.getContext(), platformInfo.adUnitIds);
                    break;
                case "facebook_native_to_interstitial":
                    adapter = new FbNativeInterstitialAdAdapter(Sdk.getContext(), platformInfo.adUnitIds);
                    break;
                case "admob":
                    adapter = new AdMobAdAdapter(Sdk.getContext(), platformInfo.adUnitIds);
                    break;
                // An unknown name leaves adapter null and reports 2001 to the caller once, without
                // trying the next platform.
                default:
                    adapter = null;
                    if (listener != null) listener.onError(HolaInterstitialAd.this, new HolaAdError(2001, "Init ad adapter failed. Unknown adapterName " + platformInfo.adapterName));
                    return;
            }
        } catch (Throwable ex) {
            // A constructor failure moves on to the next platform; if none remain, the caller
            // gets 2001.
            L.w("initAdapter failed use next.", ex);
            if (nextAdapter()) return;
            if (listener != null) listener.onError(HolaInterstitialAd.this, new HolaAdError(2001, "Init ad adapter failed. " + ex));
            return;
        }

        // Each callback reports this wrapper instead of the ad argument, which the adapters pass
        // as null.
        adapter.setListener(new HolaInterstitialAdListener() {
            @Override
            public void onError(HolaAd ad, HolaAdError error) {
                // The error is recorded under _IL_ERR before the fallback decision, so each error
                // callback leaves one record even when another platform is tried.
                Tracking.build().setKey("_IL_ERR").setData("KEY", TextUtils.join(",", HolaInterstitialAd.this.platformInfo.adUnitIds)).setData("CODE", error.getCode() + "").setData("MSG", error.getMessage()).save(Sdk.getContext());
                // The caller sees only the error from the last platform, and only once no platform
                // remains.
                if (nextAdapter()) {
                   L.w("onError to nextAdapter: code=" + error.getCode() + ", msg=" + error.getMessage());
                } else {
                    if (listener != null) listener.onError(HolaInterstitialAd.this, error);
                }
            }
            @Override
            public void onLoaded(HolaAd ad) { 
                // Unlike onError, the listener is notified before the tracking record is saved.
                if (listener != null) listener.onLoaded(HolaInterstitialAd.this);
                Tracking.build().setKey("_IL_LOAD").setData("KEY", TextUtils.join(",", HolaInterstitialAd.this.platformInfo.adUnitIds)).save(Sdk.getContext());
            }
            @Override
            public void onDisplayed(HolaAd ad) { 
                if (listener != null) listener.onDisplayed(HolaInterstitialAd.this);
                Tracking.build().setKey("_IL_IMP").setData("KEY", TextUtils.join(",", HolaInterstitialAd.this.platformInfo.adUnitIds)).save(Sdk.getContext());
            }
            @Override
            public void onDismissed(HolaAd ad) { 
                if (listener != null) listener.onDismissed(HolaInterstitialAd.this); 
                Tracking.build().setKey("_IL_CLOSE").setData("KEY", TextUtils.join(",", HolaInterstitialAd.this.platformInfo.adUnitIds)).save(Sdk.getContext());
            }
            @Override
            public void onClicked(HolaAd ad) { 
                if (listener != null) listener.onClicked(HolaInterstitialAd.this); 
                Tracking.build().setKey("_IL_CLK").setData("KEY", TextUtils.join(",", HolaInterstitialAd.this.platformInfo.adUnitIds)).save(Sdk.getContext());
            }
        });
    }
}

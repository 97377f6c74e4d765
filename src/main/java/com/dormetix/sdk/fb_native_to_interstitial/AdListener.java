/*
 * Callbacks for load failure or success, display, dismissal and click of an ad.
 */
package com.dormetix.sdk.fb_native_to_interstitial;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onLoaded(Ad ad);

    void onDisplayed(Ad ad);

    void onDismissed(Ad ad);

    void onClicked(Ad ad);
}

package com.dormetix.sdk.fb_native_to_interstitial;

/**
 * An ad that reports to an AdListener.
 */
public interface Ad {
}

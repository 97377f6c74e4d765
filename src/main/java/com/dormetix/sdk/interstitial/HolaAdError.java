package com.dormetix.sdk.interstitial;

/**
 * Error reported to HolaInterstitialAdListener.onError: the SDK's own codes (2001) or an ad
 * network's, passed on unchanged.
 */
public class HolaAdError {
    /**
     * Tests see both kinds: 2001 with the SDK's text, and 1 with admob's message passed on.
     */
    private final int code;
    private final String message;

    public HolaAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

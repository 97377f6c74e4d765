package com.dormetix.sdk.fb_native_to_interstitial;

/**
 * The error that ended a load, with the ad network's code and message.
 */
public class AdError {
    /**
     * Code and message are kept exactly as the network gave them.
     */
    private final int code;
    private final String message;

    public AdError(int code, String message) {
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

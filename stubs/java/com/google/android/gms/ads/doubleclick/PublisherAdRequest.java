/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): no served version has the API
 * that the code calls, so this plain replacement lets the project's code run. See FullScreenAd.
 */
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {
    public static class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}

/*
 * Wraps an OkHttp Callback for asynchronous POST requests so that each failure or response is
 * written to the debug log with the URL, media type and full request body text, then handed
 * unchanged to the wrapped callback, which still has to close the response.
 */
package com.dormetix.sdk.reward.core;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Response;

final class LoggingPostCallback implements Callback {

    final String url;

    final MediaType mediaType;

    /**
     * Held only so it can be printed; nothing in this class sends it.
     */
    final String postBody;

    final Callback delegate;

    LoggingPostCallback(
            String url, MediaType mediaType, String postBody, Callback delegate) {
        this.url = url;
        this.mediaType = mediaType;
        this.postBody = postBody;
        this.delegate = delegate;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        AdUtils.logDebug(
                "http.postAsync.onFailure url=" + url + "\ntype=" + mediaType
                        + "\npost=" + postBody + "\n"
                        + "call=" + call + ", e=" + e);
        delegate.onFailure(call, e);
    }

    @Override
    public void onResponse(Call call, Response rs) throws IOException {
        AdUtils.logDebug(
                "http.postAsync.onResponse url=" + url + "\ntype=" + mediaType
                        + "\npost=" + postBody + "\n"
                        + "call=" + call + ", rs=" + rs);
        delegate.onResponse(call, rs);
    }
}

/*
 * Wraps an OkHttp Callback for asynchronous GET requests so that each failure or response is first
 * written to the debug log together with the request URL, then passed unchanged to the wrapped
 * callback.
 */
package com.dormetix.sdk.reward.core;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class LoggingGetCallback implements Callback {

    final String url;

    final Callback delegate;

    LoggingGetCallback(String url, Callback delegate) {
        this.url = url;
        this.delegate = delegate;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        AdUtils.logDebug("http.getAsync.onFailure url=" + url + "\n"
                + "call=" + call + ", e=" + e);
        delegate.onFailure(call, e);
    }

    @Override
    public void onResponse(Call call, Response rs) throws IOException {
        AdUtils.logDebug("http.getAsync.onResponse url=" + url + "\n"
                + "call=" + call + ", rs=" + rs);
        // The response is forwarded as-is; the log line uses only its string form.
        delegate.onResponse(call, rs);
    }
}

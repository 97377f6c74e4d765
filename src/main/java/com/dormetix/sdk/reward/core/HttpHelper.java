/*
 * Sends asynchronous GET and POST requests through one shared OkHttpClient, wrapping each caller
 * callback in a logging callback with the URL. postAsync signs the URL over the exact body before
 * building the request, so the token matches what is sent; postJsonAsync is postAsync with the
 * JSON media type.
 */
package com.dormetix.sdk.reward.core;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpHelper {

    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType textMediaType = MediaType.parse("text/plain; charset=utf-8");

    /**
     * One client for every request, so its connections and threads are shared.
     */
    protected static OkHttpClient client = new OkHttpClient();

    public static void getAsync(String url, Callback callback) {

        AdUtils.logDebug("http.getAsync url=" + url);

        Request request = new Request.Builder()
                .url(url)
                .build();

        HttpHelper.client.newCall(request).enqueue(new LoggingGetCallback(url, callback));

    }

    public static void postAsync(String url, MediaType mediaType, String postBody, Callback callback) {

        // Signing comes before logging, so the logged URL includes the token.
        url = AdUtils.signRequestUrl(postBody, url);

        AdUtils.logDebug("http.postAsync url=" + url + "\n" +
                "type=" + mediaType + "\n" +
                "post=" + postBody);

        RequestBody body = RequestBody.create(mediaType, postBody);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        HttpHelper.client.newCall(request).enqueue(new LoggingPostCallback(url, mediaType, postBody, callback));
    }

    public static void postJsonAsync(String url, String json, Callback callback) {
        postAsync(url, jsonMediaType, json, callback);
    }

}

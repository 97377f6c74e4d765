/*
 * Builds one GET request: builder returns a new client each time, setUrl stores the address and
 * returns the same client for chaining, and request opens the connection.
 */
package com.dormetix.sdk.interstitial.internal.http;

import com.dormetix.sdk.interstitial.internal.L;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking GET over HttpURLConnection; the response is read through HttpResponse.
 */
public class HttpClient {
    private String url;

    public static HttpClient builder() {
        return new HttpClient();
    }

    public HttpClient setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * A malformed or null URL surfaces here as an IOException, since MalformedURLException is one.
     */
    public HttpResponse request() throws IOException {
        L.d("HttpClient: GET " + url);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("GET");
        return new HttpResponse(conn);
    }
}

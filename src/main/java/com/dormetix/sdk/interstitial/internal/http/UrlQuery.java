package com.dormetix.sdk.interstitial.internal.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Query string builder; pairs are URL-encoded as UTF-8 in the order added, a null value goes out
 * empty.
 */
public class UrlQuery {
    private final StringBuilder query = new StringBuilder();

    /**
     * Pairs stay in the order added; a repeated name is appended again, not replaced. Example:
     * add("q", "a b&c") gives q=a+b%26c.
     */
    public UrlQuery add(String name, String value) {
        if (query.length() > 0) {
            query.append('&');
        }
        query.append(encode(name)).append('=').append(encode(value));
        return this;
    }

    public String appendToUrl(String url) {
        if (query.length() == 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    private static String encode(String s) {
        try {
            // UTF-8 is a charset every Java runtime must have, so the catch cannot run in
            // practice.
            return URLEncoder.encode(s != null ? s : "", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

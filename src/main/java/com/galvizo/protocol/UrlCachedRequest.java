/*
 * Fetches a URL as text and wraps it in a CacheEntry stamped with the arrival time. A cache key is
 * derived from the URL. storeIfValid passes only long enough bodies on to the parent cache.
 * buildUrl appends the parameters to the base URL and then strips the chars the key must not hold.
 */
package com.galvizo.protocol;

import com.galvizo.cache.codec.StreamCodec;
import com.galvizo.protocol.http.RequestParams;

import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;

public final class UrlCachedRequest extends CachedHttpRequest {
    /**
     * Bodies shorter than 5 chars are not cached. For example, "abc" is dropped and "hello" is
     * stored.
     */
    private int minLength = 5;

    public UrlCachedRequest() {
        // Both data and cachedResult hold a CacheEntry before any response arrives.
        this.data = new CacheEntry("", System.currentTimeMillis());
        this.cachedResult = new CacheEntry("", System.currentTimeMillis());
    }

    /**
     * Stores only entries whose data has at least {@code minLength} characters.
     */
    @Override
    public final void storeIfValid(String key, Object data2, StreamCodec codec) {
        // Objects that are not a CacheEntry, and entries with null data, are never stored.
        if (data2 instanceof CacheEntry) {
            CacheEntry resp = (CacheEntry) data2;
            if (resp.getData() != null && resp.getData().length() >= this.minLength) {
                super.storeIfValid(key, data2, codec);
            }
        }
    }

    @Override
    protected final void onResponse(HttpResponse resp) {
        String result = readResponseBody(resp);
        // Each response replaces data with a new entry instead of updating the old one.
        this.data = new CacheEntry(result, System.currentTimeMillis());
        ((CacheEntry) getResult()).getData();
    }

    /**
     * Builds an alphanumeric key from the base URL and its query; "deadline" and "session" are added without values.
     */
    @Override
    public final String buildUrl() {
        RequestParams urlEncodedFormEntity = getRequestParams();
        String baseURL = getUrl();
        // Without params, the base URL is still filtered below.
        if (urlEncodedFormEntity != null) {
            StringBuilder paramBuffer = new StringBuilder();
            if (urlEncodedFormEntity.getValues() != null) {
                boolean isFirst = true;
                // Parameters follow the map's iteration order, the first after '?' and the rest
                // after '&'.
                for (Map.Entry entry : (Set<Map.Entry>) urlEncodedFormEntity.getValues().entrySet()) {
                    if (isFirst) {
                        isFirst = false;
                        paramBuffer.append('?');
                    } else {
                        paramBuffer.append('&');
                    }
                    String key = (String) entry.getKey();
                    paramBuffer.append(key);
                    // deadline and session add only their names, so requests that differ only in
                    // those values share a key. For example, session=a and session=b give the same
                    // key.
                    if (!key.equals("deadline") && !key.equals("session")) {
                        paramBuffer.append('=');
                        // The one-argument encode uses the platform default charset.
                        paramBuffer.append(URLEncoder.encode(String.valueOf(entry.getValue())));
                    }
                }
            }
            baseURL = String.valueOf(baseURL) + paramBuffer.toString();
        }
        return baseURL.replaceAll("[^0-9^a-z^A-Z]", "");
    }
}

/*
 * Requests text over HTTP and keeps the raw response body as the result. Results are stored only
 * when they are strings at least minLength long. minLength is 0 until requireLongResponse() raises
 * it to 20. buildUrl turns the parameters into a query string and reduces the result to letters,
 * digits and '^'.
 */
package com.galvizo.protocol;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;

import com.galvizo.cache.codec.StreamCodec;
import com.galvizo.protocol.http.RequestParams;

/**
 * 字符串请求类。
 * 
 */
public class StringRequest extends CachedHttpRequest {
    /** 数据对象过短的判定值。 */
    private int minLength = 0;

    public StringRequest() {
        // Data and cached result both start as empty strings, so they are never null before the
        // first response.
        this.data = "";
        this.cachedResult = "";
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.galvizo.protocol.CachedHttpRequest#storeIfValid(java.lang.String,
     *      java.lang.Object, com.galvizo.cache.codec.StreamCodec)
     */
    @Override
    public void storeIfValid(String data, Object cachedResult,
            StreamCodec loader) {
        if (cachedResult instanceof String) {
            int len = ((String) cachedResult).length();
            // With the default minLength of 0, any string, including an empty one, is stored.
            // After requireLongResponse(), a 19-character body is skipped and a 20-character one
            // is stored.
            if (len >= minLength) {
                super.storeIfValid(data, cachedResult, loader);
            }
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.galvizo.protocol.CachedHttpRequest#onResponse(org.apache.http.HttpResponse)
     */
    @Override
    protected final void onResponse(HttpResponse response) {
        data = readResponseBody(response);
    }

    /**
     * 设置合法的响应。
     * 
     */
    public final void requireLongResponse() {
        this.minLength = 20;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.galvizo.protocol.CachedHttpRequest#buildUrl()
     */
    @Override
    public final String buildUrl() {
        RequestParams rp = getRequestParams();
        String url = getUrl();
        if (null != rp) {
            StringBuilder sb = new StringBuilder();
            if (null != rp.getValues()) {
                boolean beginTag = true;
                for (Iterator i = rp.getValues().entrySet().iterator(); i.hasNext();) {
                    Entry entry = (Entry) i.next();
                    if (beginTag) {
                        beginTag = false;
                        sb.append('?');
                    } else {
                        sb.append('&');
                    }

                    String name = (String) entry.getKey();
                    sb.append(name);
                    // 这两个参数只保留名称
                    if (name.equals("deadline") || name.equals("session")) {
                        continue;
                    }
                    sb.append('=');
                    sb.append(URLEncoder.encode(String.valueOf(entry.getValue())));
                }
            }
            url += sb.toString();
        }
        return url.replaceAll("[^0-9^a-z^A-Z]", "");
    }
}

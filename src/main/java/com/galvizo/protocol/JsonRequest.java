/*
 * Requests JSON over HTTP and turns the body into a JsonResult through JsonResult.parse. The
 * result is cached through JsonCodec, and only JsonResult values are stored. buildUrl appends the
 * request parameters as a query string and then reduces the whole string to letters, digits and
 * '^'.
 */
package com.galvizo.protocol;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;

import com.galvizo.cache.codec.StreamCodec;
import com.galvizo.protocol.http.RequestParams;

/**
 * JSON请求对象。
 * 
 */
public final class JsonRequest extends CachedHttpRequest {

    public JsonRequest() {
        // Both slots start as empty JsonResult objects, so callers see default values (0 days, no
        // products) before any response arrives.
        this.data = new JsonResult();
        this.cachedResult = new JsonResult();
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.galvizo.protocol.CachedHttpRequest#storeIfValid(java.lang.String,
     *      java.lang.Object, com.galvizo.cache.codec.StreamCodec)
     */
    @Override
    public final void storeIfValid(String data, Object cachedResult,
            StreamCodec loader) {
        // Only JsonResult results are cached; other results are never stored.
        if (cachedResult instanceof JsonResult) {
            super.storeIfValid(data, cachedResult, loader);
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.galvizo.protocol.CachedHttpRequest#onResponse(org.apache.http.HttpResponse)
     */
    @Override
    protected final void onResponse(HttpResponse response) {
        String json = readResponseBody(response);
        // JsonResult.parse catches its JSON errors, so malformed text yields a result with default
        // fields rather than an exception.
        data = JsonResult.parse(json);
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.galvizo.protocol.CachedHttpRequest#getCodec()
     */
    @Override
    protected final StreamCodec getCodec() {
        return JsonCodec.getInstance();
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
                // The first parameter is preceded by '?' and each later one by '&'.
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

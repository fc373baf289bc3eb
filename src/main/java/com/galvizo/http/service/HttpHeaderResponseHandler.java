/*
 * Adapts async HTTP responses for a TextCallback. Start and finish go to HttpDispatcher's
 * beginRequest and endRequest with the request type. Successful bodies reach onText, and failures
 * reach onString as error JSON built from the exception message and body.
 */
package com.galvizo.http.service;

import com.galvizo.http.pack.param.json.YMHttpParam;

import org.apache.http.Header;

/**
 * Text handler that stores the headers and body under the param's URL. onNotModified() returns
 * the stored body through onCachedText.
 */
final class HttpHeaderResponseHandler extends com.async.android.http.AsyncResponseHandler {
    final TextCallback callback;
    final YMHttpParam param;
    final int requestType;

    HttpHeaderResponseHandler(YMHttpParam param, TextCallback callback, int requestType) {
        this.param = param;
        this.callback = callback;
        this.requestType = requestType;
    }

    @Override
    public final void onStart() {
        HttpDispatcher.beginRequest(this.requestType, this.callback);
    }

    @Override
    public final void onFailure(Throwable error, String content) {
        this.callback.onString(HttpDispatcher.buildErrorJson(error.getMessage(), content));
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, String content) {
        // Saved before onText, so the stored copy exists even if the callback throws.
        HttpDispatcher.saveCacheHeaders(this.param.getUrl(), headers, content);
        this.callback.onText(content);
    }

    @Override
    public final void onFinish() {
        HttpDispatcher.endRequest(this.requestType, this.callback);
    }

    @Override
    public final String getRequestTag() {
        return this.callback == null ? "" : this.callback.getPrimaryText();
    }

    @Override
    public final String getRequestSource() {
        String source = null;
        if (this.callback != null) {
            source = this.callback.getSecondaryText();
        }
        // getSecondaryText never returns null, so this fallback to the app context's class name is
        // reached only when callback is null.
        if (source == null) {
            return HttpDispatcher.appContext != null ? HttpDispatcher.appContext.getClass().getName() : "";
        }
        return source;
    }

    @Override
    public final void onNotModified() {
        // The lookup uses the same param URL that onSuccess saved under.
        String content = HttpDispatcher.getCachedContent(this.param.getUrl());
        this.callback.onCachedText(content);
    }
}

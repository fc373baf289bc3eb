/*
 * Adapts async HTTP responses for a JsonCallback. onStart and onFinish call
 * HttpDispatcher.openRequest and closeRequest with the request type. Successful bodies go through
 * deliverJsonResult, and failures reach onString as error JSON from the exception message and
 * body. A not-modified reply is answered from the copy kept under the URL.
 */
package com.galvizo.http.service;

import com.galvizo.http.pack.param.json.YMJsonParam;

import org.apache.http.Header;

/**
 * JSON handler that also stores the headers and body under the param's URL. onNotModified()
 * replays that stored body.
 */
final class JsonHeaderResponseHandler extends com.async.android.http.AsyncResponseHandler {
    final JsonCallback callback;
    final YMJsonParam param;
    final int requestType;

    JsonHeaderResponseHandler(YMJsonParam param, JsonCallback callback, int requestType) {
        this.param = param;
        this.callback = callback;
        this.requestType = requestType;
    }

    @Override
    public final void onStart() {
        HttpDispatcher.openRequest(this.requestType, this.callback);
    }

    @Override
    public final void onFailure(Throwable error, String content) {
        // Failures go to onString, not to the JSON hooks, so a callback must override onString to
        // see errors.
        this.callback.onString(HttpDispatcher.buildErrorJson(error.getMessage(), content));
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, String content) {
        // The response is stored before handling, so the copy exists even if deliverJsonResult
        // throws.
        HttpDispatcher.saveCacheHeaders(this.param.getUrl(), headers, content);
        HttpDispatcher.deliverJsonResult(this.param, content, this.callback);
    }

    @Override
    public final void onFinish() {
        HttpDispatcher.closeRequest(this.requestType, this.callback);
    }

    @Override
    public final String getRequestTag() {
        // The tag is empty when there is no callback; otherwise it is the primary text, for
        // example the request URL that YMDataService sets.
        return this.callback == null ? "" : this.callback.getPrimaryText();
    }

    @Override
    public final String getRequestSource() {
        String source = null;
        if (this.callback != null) {
            source = this.callback.getSecondaryText();
        }
        // Only a null callback reaches this fallback, since getSecondaryText never returns null.
        if (source == null) {
            return HttpDispatcher.appContext != null ? HttpDispatcher.appContext.getClass().getName() : "";
        }
        return source;
    }

    @Override
    public final void onNotModified() {
        // The cached body goes to onCachedJson, not onJson.
        String content = HttpDispatcher.getCachedContent(this.param.getUrl());
        HttpDispatcher.deliverCachedJsonResult(this.param, content, this.callback);
    }
}

/*
 * Routes a JSON request's events to a JsonCallback: openRequest and closeRequest bracket the
 * request with its type, and string bodies are handed with the param to deliverJsonResult. Unlike
 * the header variant, it stores no headers or body and does not override onNotModified.
 */
package com.galvizo.http.service;

import com.galvizo.http.pack.param.json.YMJsonParam;

/**
 * Same behaviour as JsonStringResponseHandler: string bodies go to deliverJsonResult, failures go to
 * onString as error JSON.
 */
final class JsonStringFallbackHandler extends com.async.android.http.AsyncResponseHandler {
    final JsonCallback callback;
    final YMJsonParam param;
    final int requestType;

    JsonStringFallbackHandler(YMJsonParam param, JsonCallback callback, int requestType) {
        this.param = param;
        this.callback = callback;
        this.requestType = requestType;
    }

    @Override
    public final void onStart() {
        HttpDispatcher.openRequest(this.requestType, this.callback);
    }

    @Override
    public final void onSuccess(String s) {
        // Only the string-bodied onSuccess overload is handled here.
        HttpDispatcher.deliverJsonResult(this.param, s, this.callback);
    }

    @Override
    public final void onFailure(Throwable error, String content) {
        this.callback.onString(HttpDispatcher.buildErrorJson(error.getMessage(), content));
    }

    @Override
    public final void onFinish() {
        HttpDispatcher.closeRequest(this.requestType, this.callback);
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
        // Reached only with a null callback, because getSecondaryText never returns null.
        if (source == null) {
            return HttpDispatcher.appContext != null ? HttpDispatcher.appContext.getClass().getName() : "";
        }
        return source;
    }
}

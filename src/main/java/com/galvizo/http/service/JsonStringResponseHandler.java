/*
 * Carries a JsonCallback through one request. onStart and onFinish call HttpDispatcher.openRequest
 * and closeRequest with the request type. The string body goes with the param to
 * deliverJsonResult, and failures reach onString as error JSON made from the exception message and
 * body. Nothing is stored by URL here.
 */
package com.galvizo.http.service;

import com.galvizo.http.pack.param.json.YMJsonParam;

final class JsonStringResponseHandler extends com.async.android.http.AsyncResponseHandler {
    final JsonCallback callback;
    final YMJsonParam param;
    final int requestType;

    JsonStringResponseHandler(YMJsonParam param, JsonCallback callback, int requestType) {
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
        // Empty when there is no callback, otherwise the callback's primary text.
        return this.callback == null ? "" : this.callback.getPrimaryText();
    }

    @Override
    public final String getRequestSource() {
        String source = null;
        if (this.callback != null) {
            source = this.callback.getSecondaryText();
        }
        // Only a null callback reaches this, since getSecondaryText never yields null.
        if (source == null) {
            return HttpDispatcher.appContext != null ? HttpDispatcher.appContext.getClass().getName() : "";
        }
        return source;
    }
}

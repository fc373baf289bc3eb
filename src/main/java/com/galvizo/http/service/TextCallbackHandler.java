/*
 * Passes a text request's lifecycle to a TextCallback. beginRequest and endRequest on
 * HttpDispatcher bracket it with the request type. The string body is handed to onText, and a
 * failure reaches onString as error JSON from the exception message and body. No headers are
 * stored.
 */
package com.galvizo.http.service;

final class TextCallbackHandler extends com.async.android.http.AsyncResponseHandler {
    final TextCallback callback;
    final int requestType;

    TextCallbackHandler(TextCallback callback, int requestType) {
        this.callback = callback;
        this.requestType = requestType;
    }

    @Override
    public final void onStart() {
        HttpDispatcher.beginRequest(this.requestType, this.callback);
    }

    @Override
    public final void onSuccess(String s) {
        this.callback.onText(s);
    }

    @Override
    public final void onFailure(Throwable error, String content) {
        this.callback.onString(HttpDispatcher.buildErrorJson(error.getMessage(), content));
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
        if (source == null) {
            // Only a null callback reaches this fallback, as getSecondaryText cannot return null.
            return HttpDispatcher.appContext != null ? HttpDispatcher.appContext.getClass().getName() : "";
        }
        return source;
    }
}

/*
 * Adapts the async base handler to a ByteCallback for one request, and keeps the request type for
 * HttpDispatcher.startRequest and finishRequest.
 */
package com.galvizo.http.service;

/**
 * Connects a ByteCallback to the base handler: onStart and onFinish go to HttpDispatcher's start and
 * finish, failures reach onString as error JSON, and byte bodies reach onBytes.
 */
final class RawResponseHandler extends com.async.android.http.BaseResponseHandler {
    final ByteCallback callback;
    final int requestType;

    RawResponseHandler(String[] contentTypes, ByteCallback callback, int requestType) {
        // The content types go straight to the base constructor.
        super(contentTypes);
        this.callback = callback;
        this.requestType = requestType;
    }

    @Override
    public final void onStart() {
        HttpDispatcher.startRequest(this.requestType, this.callback);
    }

    @Override
    public final void onFailure(Throwable error, String content) {
        this.callback.onString(HttpDispatcher.buildErrorJson(error.getMessage(), content));
    }

    @Override
    public final void onSuccess(byte[] data) {
        // The byte array is handed to onBytes as received.
        this.callback.onBytes(data);
    }

    @Override
    public final void onFinish() {
        HttpDispatcher.finishRequest(this.requestType, this.callback);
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
        // Only a null callback gets here, because getSecondaryText never returns null. The app
        // context's class name is then used, or an empty string when there is no context.
        if (source == null) {
            return HttpDispatcher.appContext != null ? HttpDispatcher.appContext.getClass().getName() : "";
        }
        return source;
    }
}

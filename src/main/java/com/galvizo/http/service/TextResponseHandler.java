/*
 * Response handler that requestText uses for GET requests. Start and finish go through the
 * dispatcher's pending count. The raw body is passed to onBytes unparsed, and failures arrive as
 * error JSON via onString. Unlike the binary handler, it neither switches hostIndex nor counts
 * downloaded bytes. Tag and source fall back as they do in BinaryResponseHandler.
 */
package com.galvizo.http.service;

import com.async.android.http.BaseResponseHandler;

final class TextResponseHandler extends BaseResponseHandler {

	final ByteCallback listener;

	final int requestFlags;

	TextResponseHandler(String[] allowedContentTypes, ByteCallback l, int flags) {
		super(allowedContentTypes);

		this.listener = l;
		this.requestFlags = flags;
	}

	@Override
	public final void onStart() {
		HttpDispatcher.startRequest(requestFlags, listener);
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		listener.onString(HttpDispatcher.buildErrorJson(error.getMessage(), content));
	}

	@Override
	public final void onSuccess(byte[] buffer) {
		listener.onBytes(buffer);
	}

	@Override
	public final void onFinish() {
		HttpDispatcher.finishRequest(requestFlags, listener);
	}

	@Override
	public String getRequestTag() {
		return listener == null ? "" : listener.getPrimaryText();
	}

	@Override
	public String getRequestSource() {
		String classname = null;
		if (listener != null) {
			classname = listener.getSecondaryText();
		}
		if (classname == null) {
			if (HttpDispatcher.appContext != null) {
				classname = HttpDispatcher.appContext.getClass().getName();
			} else {
				classname = "";
			}
		}
		return classname;
	}

}

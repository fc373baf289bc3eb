/*
 * Adapts the async client's callbacks for one binary request. onStart and onFinish feed the
 * dispatcher's pending-request count. A successful body is added to the downloaded-byte total and
 * handed to the DataPackage that built the request, and the EmptyCallback then gets onComplete or
 * an error string. A failure switches the dispatcher's hostIndex before reporting error JSON. Tag
 * and source strings come from the listener, with the application context's class name as the
 * fallback source.
 */
package com.galvizo.http.service;

import com.async.android.http.BaseResponseHandler;
import com.galvizo.http.pack.DataPackage;
import com.galvizo.http.pack.param.YMDataParam;

final class BinaryResponseHandler extends BaseResponseHandler {

	final EmptyCallback listener;

	final DataPackage decoder;

	final YMDataParam param;

	final int requestFlags;

	BinaryResponseHandler(String[] allowedContentTypes, EmptyCallback l, DataPackage pkg, YMDataParam param, int flags) {
		super(allowedContentTypes);

		this.listener = l;
		this.decoder = pkg;
		this.param = param;
		this.requestFlags = flags;
	}

	@Override
	public final void onStart() {
		HttpDispatcher.logRequestStart(requestFlags, listener);
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		// network error, try the other host
		HttpDispatcher.hostIndex = (HttpDispatcher.hostIndex == 1) ? 2 : 1;
		listener.onString(HttpDispatcher.buildErrorJson(error.getMessage(), content));
	}

	@Override
	public final void onSuccess(byte[] buffer) {
		if (buffer != null) {
			HttpDispatcher.downloadedBytes += buffer.length;
		}

		// A null buffer skips parsing and gets the same error string as a failed parse, which
		// names the param's data type.
		if (buffer != null && decoder.parseData(buffer)) {
			listener.onComplete();
		} else {
			listener.onString("行情解包错误 包号:" + param.getDataType());
		}
	}

	@Override
	public final void onFinish() {
		HttpDispatcher.logRequestFinish(requestFlags, listener);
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
		// A null secondary text falls back to the context's class name, and to an empty string
		// before init.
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

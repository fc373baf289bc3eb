package com.async.android.http;

import com.loopj.android.http.BinaryHttpResponseHandler;

/**
 * Thin layer over android-async-http's BinaryHttpResponseHandler (byte replies of the allowed content
 * types), standing in for the changed copy of that library: it adds the request tag getters.
 */
public abstract class BaseResponseHandler extends BinaryHttpResponseHandler {

	public BaseResponseHandler(String[] allowedContentTypes) {
		super(allowedContentTypes);
	}

	public abstract String getRequestTag();

	public abstract String getRequestSource();
}

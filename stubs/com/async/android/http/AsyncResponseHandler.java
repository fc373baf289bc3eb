package com.async.android.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * Thin layer over android-async-http's AsyncHttpResponseHandler (text replies), standing in for the
 * changed copy of that library: it adds the request tag getters and the 304 reply to AsyncClient.getWithCache.
 */
public abstract class AsyncResponseHandler extends AsyncHttpResponseHandler {

	public abstract String getRequestTag();

	public abstract String getRequestSource();

	/**
	 * The server answered 304 to AsyncClient.getWithCache: the body stored for the url is still current.
	 */
	public void onNotModified() {
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (statusCode == HttpStatus.SC_NOT_MODIFIED) {
			onNotModified();
		} else {
			super.onFailure(statusCode, headers, responseBody, error);
		}
	}
}

package com.async.android.http;

import android.content.Context;

import com.galvizo.http.cache.db.CacheDatabase;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Thin layer over android-async-http's AsyncHttpClient (com.loopj.android:android-async-http), standing in
 * for the changed copy of that library the app was built with: it adds conditional GETs from the HTTP cache
 * (ETag and Last-Modified kept per URL in CacheDatabase), cancelling by URL and the public client field.
 */
public class AsyncClient extends AsyncHttpClient {

	public final DefaultHttpClient client = (DefaultHttpClient) getHttpClient();

	private final Map<String, List<RequestHandle>> requests = new HashMap<String, List<RequestHandle>>();

	@Override
	public RequestHandle get(Context context, String url, ResponseHandlerInterface responseHandler) {
		return remember(url, super.get(context, url, responseHandler));
	}

	@Override
	public RequestHandle post(Context context, String url, HttpEntity entity, String contentType,
			ResponseHandlerInterface responseHandler) {
		return remember(url, super.post(context, url, entity, contentType, responseHandler));
	}

	/**
	 * GET that sends the ETag and Last-Modified stored for the url; a 304 reply reaches
	 * handler.onNotModified(), which replays the stored body.
	 */
	public RequestHandle getWithCache(Context appContext, Context context, String url, AsyncResponseHandler handler) {
		List<Header> headers = new ArrayList<Header>();
		CacheEntry entry = CacheDatabase.getInstance(appContext).find(url);
		if (entry != null) {
			if (entry.getETag() != null && entry.getETag().length() > 0) {
				headers.add(new BasicHeader("If-None-Match", entry.getETag()));
			}
			if (entry.getLastModified() != null && entry.getLastModified().length() > 0) {
				headers.add(new BasicHeader("If-Modified-Since", entry.getLastModified()));
			}
		}
		return remember(url, super.get(context, url, headers.toArray(new Header[headers.size()]), null, handler));
	}

	/**
	 * Cancels the unfinished requests started for the url; true if one was cancelled.
	 */
	public boolean cancel(String url) {
		boolean cancelled = false;
		synchronized (requests) {
			List<RequestHandle> handles = requests.remove(url);
			if (handles != null) {
				for (RequestHandle handle : handles) {
					if (!handle.isFinished() && handle.cancel(true)) {
						cancelled = true;
					}
				}
			}
		}
		return cancelled;
	}

	private RequestHandle remember(String url, RequestHandle handle) {
		synchronized (requests) {
			List<RequestHandle> handles = requests.get(url);
			if (handles == null) {
				handles = new ArrayList<RequestHandle>();
				requests.put(url, handles);
			}
			for (Iterator<RequestHandle> it = handles.iterator(); it.hasNext();) {
				if (it.next().isFinished()) {
					it.remove();
				}
			}
			handles.add(handle);
		}
		return handle;
	}
}

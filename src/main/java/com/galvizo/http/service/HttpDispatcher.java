/*
 * Static hub that sends binary, byte, form-text and JSON requests through one shared AsyncClient.
 * init must run first: every request method does nothing while the client is null. Each request
 * method builds a URL or entity from its param object and passes a matching response handler.
 * Those handlers call back into logRequestStart and logRequestFinish for the pending count,
 * buildErrorJson for failures, and the cache and JSON-delivery helpers. hostIndex is shared with
 * BinaryResponseHandler, which flips it on a failed binary request.
 */
package com.galvizo.http.service;

import android.content.Context;

import com.async.android.http.AsyncClient;
import com.async.android.http.CacheEntry;
import com.galvizo.http.cache.db.CacheDatabase;
import com.galvizo.http.data.DebugLog;
import com.galvizo.http.pack.DataPackage;
import com.galvizo.http.pack.PackFactory;
import com.galvizo.http.pack.param.YMDataParam;
import com.galvizo.http.pack.param.YMLoginDataParam;
import com.galvizo.http.pack.param.json.MultipartEntity;
import com.galvizo.http.pack.param.json.YMHttpParam;
import com.galvizo.http.pack.param.json.YMJsonParam;
import com.galvizo.http.pack.request.BaseRequest;
import com.galvizo.http.pack.request.RequestFactory;
import com.galvizo.yicai.AppConfig;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

public final class HttpDispatcher {
	
	/**
	 * Created once by init and stays null until then.
	 */
	private static AsyncClient httpClient = null;

	/**
	 * Set by init. It is passed as the request context unless flag bit 1 is set, and handlers use
	 * its class name as a fallback request source.
	 */
	static Context appContext = null;
	
	/**
	 * Created by init. buildErrorJson reads its connected field and stopMonitor unregisters it, so
	 * both need init to have run.
	 */
	private static NetworkMonitor networkMonitor;

	/**
	 * Raised by logRequestStart and lowered by logRequestFinish, except for requests with flag bit
	 * 2.
	 */
	private static int pendingRequests = 0;

	/**
	 * Grows with each successful binary reply, and uploadedBytes with each binary request body;
	 * nothing here resets either.
	 */
	public static int downloadedBytes = 0;

	public static int uploadedBytes = 0;
	
	public static String primaryHost=AppConfig.hostUrl("http://203.0.113.10:80");
	public static String backupHost=AppConfig.hostUrl("http://203.0.113.20:80");
	/**
	 * Picks 1 or 2 at class load: Math.random()*10 truncates to 0..9, %2 gives 0 or 1, and +1
	 * gives 1 or 2. For example, 0.73 gives 7, then 1, then 2, which selects backupHost.
	 */
	static int hostIndex = ((int)(Math.random()*10))%2+1;

	public static String getCurrentHost(){
		// Any value other than 1 selects backupHost.
		return hostIndex==1?primaryHost:backupHost;
	}
	
	/**
	 * A null content becomes a default message and a null message becomes "null". Double quotes
	 * are replaced by | so a value cannot end its string early. For example, message a"b gives
	 * {message:"a|b",content:"...",network:true}.
	 */
	protected static String buildErrorJson(String message, String content) {
		if (content == null)
			content = "您的网络好像不畅通，请检查网络是否正常连接或尝试其它连接方式";
		if (message == null)
			message = "null";
		return "{message:\""+ message.replace("\"", "|")+ "\",content:\""+ content.replace("\"", "|")+ "\",network:"+ networkMonitor.connected+ "}";
	}

	/**
	 * Like beginRequest and openRequest, only forwards to logRequestStart.
	 */
	public static void startRequest(int flags, ResponseCallback listener) {
		logRequestStart(flags, listener);
	}

	/**
	 * Repeated calls keep the existing client but replace the context and create a new
	 * NetworkMonitor each time. An exception while creating the client is printed, not thrown.
	 */
	public static void init(Context context) {
		appContext = context;

		try {
			if (httpClient == null) {
				httpClient = new AsyncClient();
				SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
				httpClient.setSSLSocketFactory(socketFactory);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		networkMonitor = new NetworkMonitor(appContext);
	}

	public static void requestBinary(YMDataParam param, int requestFlags, EmptyCallback callback) {

		if (httpClient != null) {
			//创建封包数据
			PackFactory factory = PackFactory.getInstance();
			// The same DataPackage builds the upload body here and later decodes the reply in
			// BinaryResponseHandler.
			DataPackage handler = factory.create(param);

			HttpEntity entity = handler.buildEntity();	
			uploadedBytes = (int) (uploadedBytes + entity.getContentLength());
			
			String hostAddr = getCurrentHost();
			String contentType = "application/octet-stream";
			
			// flag bit 1 set: the request is sent without a context
			Context context = appContext;
			if ((requestFlags & 1) == 1){
				context = null;
			}
			
			// Status-ok and login params bypass getCurrentHost and go to a host name that embeds
			// hostIndex (1 or 2).
			if (param.isStatusOk()||param instanceof YMLoginDataParam) {
				hostAddr = AppConfig.hostUrl("http://mobile" + hostIndex + ".example");
			}

    		BinaryResponseHandler binaryHandler = new BinaryResponseHandler(new String[] { contentType }, callback, handler, param,
    								requestFlags);
    		
    		long tick = System.currentTimeMillis();
    		httpClient.post(context, hostAddr, entity, contentType, binaryHandler);
		}
	}
	
	/**
	 * GET appends the query string to the URL and answers through TextResponseHandler. POST
	 * form-encodes the params and answers through RawResponseHandler.
	 */
	public static void requestText(YMHttpParam param, int requestFlags, ByteCallback callback) {
		if (httpClient == null)
			return;

		Context context = appContext;
		if ((requestFlags & 1) == 1) {
			context = null;
		}

		StringBuffer builder = new StringBuffer();
		builder.append(param.getUrl());

		if (param.isGetMethod()) {
			// toQueryString is appended as is, so any separator it needs must come from it or from
			// getUrl.
			if (param.requestParams != null) {
				builder.append(param.requestParams.toQueryString());
			}

			httpClient.get(context, builder.toString(), new TextResponseHandler(new String[] { "application/octet-stream", "text/html", "image/jpeg",
							"image/png", "image/bmp", "image/jpg" }, callback, requestFlags));
		} else if (param.isPostMethod()) {
			HttpEntity entity = null;
			try {
				if (param.requestParams != null) {
					// Without an encoding the entity stays null, and the POST goes out with no
					// body.
					if (param.encoding != null) {
						entity = new UrlEncodedFormEntity(param.requestParams.toNameValuePairs(), param.encoding);
					}
				}

				httpClient.post(context, builder.toString(), entity, "application/octet-stream",
								new RawResponseHandler(new String[] { "application/octet-stream", "text/html", "image/jpeg", "image/png",
												"image/bmp", "image/jpg" }, callback, requestFlags));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * GET with default flags goes through the cached path with a header-aware handler. Other GETs
	 * go through a plain handler, and POSTs through a fallback handler.
	 */
	public static  void requestForm(YMHttpParam param, int requestFlags, TextCallback callback) {
		if (httpClient == null)
			return;

		Context context = appContext;
		if ((requestFlags & 1) == 1) {
			context = null;
		}

		StringBuffer builder = new StringBuffer();
		builder.append(param.getUrl());

		if (param.isGetMethod()) {
			if (param.requestParams != null) {
				builder.append(param.requestParams.toQueryString());
			}
			
			if (param.isDefaultFlags()){
				// appContext is passed even when context was set to null by flag bit 1.
				httpClient.getWithCache(appContext, context, builder.toString(), new HttpHeaderResponseHandler(param, callback, requestFlags));
			}else{
				httpClient.get(context, builder.toString(), new TextCallbackHandler(callback, requestFlags));
			}
		} else if (param.isPostMethod()) {
			try {
				HttpEntity entity = null;
				// Params flag 0 selects a form-encoded body and flag 1 a string body; any other
				// value, or no params, sends a null entity.
				if (param.requestParams != null && param.requestParams.getFlags() == 0) {
					if (param.encoding != null)
						entity = new UrlEncodedFormEntity(param.requestParams.toNameValuePairs(), param.encoding);
				}
				if (param.requestParams != null && param.requestParams.getFlags() == 1) {
					entity = param.requestParams.toStringEntity();
				}

				httpClient.post(context, builder.toString(), entity, null, new TextCallbackFallbackHandler(callback, requestFlags));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same routing as requestForm, but flag 1 builds a multipart body, and replies go to handlers
	 * that hold the param for JSON parsing.
	 */
	public static void requestJson(YMJsonParam param, int requestFlags, JsonCallback callback) {
		if (httpClient == null)
			return;

		Context context = appContext;
		if ((requestFlags & 1) == 1) {
			context = null;
		}

		StringBuffer builder = new StringBuffer();
		builder.append(param.getUrl());

		if (param.isGetMethod()) {
			if (param.requestParams != null) {
				builder.append(param.requestParams.toQueryString());
			}

			if (param.isDefaultFlags()){
				httpClient.getWithCache(appContext, context, builder.toString(), new JsonHeaderResponseHandler(param, callback, requestFlags));
			}else{
				httpClient.get(context, builder.toString(), new JsonStringResponseHandler(param, callback, requestFlags));
			}
			
		} else if (param.isPostMethod()) {
			try {
				HttpEntity entity = null;
				if (param.requestParams != null && param.requestParams.getFlags() == 0) {
					if (param.encoding != null)
						entity = new UrlEncodedFormEntity(param.requestParams.toNameValuePairs(), param.encoding);
				}
				if (param.requestParams != null && param.requestParams.getFlags() == 1) {
					entity = param.requestParams.toMultipartEntity();
				}

				String contentType = null;
				// Only a multipart body supplies a content type; form bodies are posted with null.
				if (entity instanceof MultipartEntity) {
					contentType = ((MultipartEntity) entity).getContentTypeValue();
				}

				httpClient.post(context, builder.toString(), entity, contentType, new JsonStringFallbackHandler(param, callback, requestFlags));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Loads the parser class named by param.requestClass, keys it by URL, and runs it on the
	 * content before passing the result to onJson. If the class is missing, a message with the
	 * class name and tag is printed and the callback is not called.
	 */
	static void deliverJsonResult(YMJsonParam param, String content, JsonCallback callback) {
		String className = param.requestClass;
		try {
			Class parserClass = Class.forName(className);
			BaseRequest parser = RequestFactory.createRequest(parserClass);
			parser.setKey(param.getUrl());
			parser.setJsonText(content);
			parser.execute();
			callback.onJson(parser.getResult());
		} catch (ClassNotFoundException e) {
			new ClassNotFoundException("clazz is : " + param.requestClass + "  ==  " + param.tag + e.getMessage()).printStackTrace();
		}
	}

	public static void cancelRequest(String url) {
		if (httpClient != null) {
			// A cancelled request still ends through onFinish, which lowers pendingRequests.
			httpClient.cancel(url);
		}
	}

	// stores the Last-Modified and ETag headers together with the content for the url
	static void saveCacheHeaders(String url, Header[] headers, String content) {
		// Headers that are absent stay empty strings, so saving clears any older validators. If a
		// header repeats, the last one wins, and names are matched case-sensitively.
		String etag = "";
		String lastModified = "";
		if (headers != null) {
			for (int index = 0; index < headers.length; index++) {
				Header header = headers[index];
				if (header != null) {
					if ("Last-Modified".equals(header.getName())) {
						lastModified = header.getValue();
					}
					if ("ETag".equals(header.getName())) {
						etag = header.getValue();
					}
				}
			}
		}

		// An existing entry is reused; contains then decides between update and insert.
		CacheEntry entry = CacheDatabase.getInstance(appContext).find(url);
		if (entry == null) {
			entry = new CacheEntry();
			entry.setUrl(url);
		}
		entry.setLastModified(lastModified);
		entry.setETag(etag);
		entry.setContent(content);

		if (CacheDatabase.getInstance(appContext).contains(entry.getUrl())) {
			CacheDatabase.getInstance(appContext).update(entry);
		} else {
			CacheDatabase.getInstance(appContext).insert(entry);
		}
	}

	/**
	 * Returns an empty string both when there is no entry and when the stored content is null.
	 */
	static String getCachedContent(String url) {
		CacheEntry entry = CacheDatabase.getInstance(appContext).find(url);
		String content = null;
		if (entry != null) {
			content = entry.getContent();
		}
		return content == null ? "" : content;
	}

	/**
	 * Exposes the underlying client, or null before init.
	 */
	public static DefaultHttpClient getHttpClient() {
		return (httpClient == null) ? null : httpClient.client;
	}

	/**
	 * Like endRequest and closeRequest, only forwards to logRequestFinish.
	 */
	public static void finishRequest(int flags, ResponseCallback listener) {
		logRequestFinish(flags, listener);
	}

	/**
	 * Identical to deliverJsonResult except that the result goes to onCachedJson.
	 */
	static void deliverCachedJsonResult(YMJsonParam param, String content, JsonCallback callback) {
		String className = param.requestClass;
		try {
			Class parserClass = Class.forName(className);
			BaseRequest parser = RequestFactory.createRequest(parserClass);
			parser.setKey(param.getUrl());
			parser.setJsonText(content);
			parser.execute();
			callback.onCachedJson(parser.getResult());
		} catch (ClassNotFoundException e) {
			new ClassNotFoundException("clazz is : " + param.requestClass + "  ==  " + param.tag + e.getMessage()).printStackTrace();
		}
	}

	public static void warmUp() {

	}

	public static void beginRequest(int flags, ResponseCallback listener) {
		logRequestStart(flags, listener);
	}

	public static void stopMonitor() {
		networkMonitor.unregister();
	}

	public static void endRequest(int flags, ResponseCallback listener) {
		logRequestFinish(flags, listener);
	}

	public static void openRequest(int flags, ResponseCallback listener) {
		logRequestStart(flags, listener);
	}

	public static void closeRequest(int flags, ResponseCallback listener) {
		logRequestFinish(flags, listener);
	}

	/**
	 * The listener hears the count even when flag bit 2 leaves it unchanged. For example, a count
	 * of 3 with flags 2 stays 3, and onInt(3) is called.
	 */
	public static void logRequestStart(int flags, ResponseCallback listener) {
		// flag bit 2 set: the request is not counted as pending
		if ((flags & 2) != 2) {
			pendingRequests++;
		}

		if (listener != null) {
			listener.onInt(pendingRequests);
		}

		String.format("requestBinaryData reqStart reCount = %d  " + listener, pendingRequests);

		DebugLog.trace();
	}

	public static void logRequestFinish(int flags, ResponseCallback listener) {
		// The >0 check keeps extra finishes from taking the count below zero; a finish at 0 stays
		// 0.
		if ((flags & 2) != 2 && pendingRequests > 0) {
			pendingRequests--;
		}
		if (listener != null) {
			listener.onIntCode(pendingRequests);
		}
		String.format("requestBinaryData reqFinish reCount = %d  " + listener, pendingRequests);
		DebugLog.trace();
	}
}

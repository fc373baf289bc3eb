/*
 * Gives a request object its whole network life for HttpRequestQueue. loadCache may first pass a
 * cached value to cacheResult. load then either POSTs getPayload() or GETs the url with encoded
 * params, and hands the reply to the subclass. On success it stores getData() in the cache and
 * passes it to cacheResult. load and loadCache set the error and fromServer flags that the
 * callbacks can read afterwards, and invoke finds those callbacks by name through reflection.
 * cancelled is volatile because the queue may set it while load runs on the worker thread.
 */
package com.galvizo.protocol.http;

import com.galvizo.cache.CacheStore;
import com.galvizo.cache.codec.StreamCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;

/** @file Http请求的基类
 * 保存请求地址、参数、缓存和回调; HttpRequestQueue 在工作线程上执行它.
 * 没有请求体时以 GET 访问 getUrl() 加参数, 200 的应答交给子类的 onResponse;
 * 有请求体(getPayload() 不为 null)时把它 POST 到 getUrl(), 应答交给子类的 isValidStream.
 * 缓存模式位: 0x04 先读缓存 (同时有 0x02 时不读), 0x08 读到缓存时不再访问服务器.
 */
public abstract class HttpRequestBase
{
	/**
	 * The cache key comes from this through getSafeTag and buildUrl, and get and post use it as
	 * the address.
	 */
	private String url = "";
	private RequestParams requestParams;
	private CacheStore cache;
	/**
	 * Bits read by loadCache and isCacheOnly; with the default 0 the cache is never read first,
	 * though load still writes it when a store is set.
	 */
	private int cacheMode = 0;
	/**
	 * Once disableCache sets this, no shown code clears it, so isCacheEnabled stays false even
	 * with a store set.
	 */
	private boolean cacheDisabled = false;
	/**
	 * In seconds; open multiplies it by 1000 for both the connect and the read timeout, so 30
	 * becomes 30000 ms.
	 */
	private int timeout = 30;
	/**
	 * Used both to URL-encode GET parameter values and to decode bodies in readResponseBody.
	 */
	private String charset = "UTF-8";
	private int refreshInterval = 0;
	/**
	 * Package-private so HttpRequestQueue can clear it in addRequest and set it in cancelAll.
	 */
	volatile boolean cancelled = false;
	/**
	 * load sets this to the opposite of its success; loadCache clears it when a cached value is
	 * used.
	 */
	private boolean error = false;
	private boolean fromServer = false;

	/**
	 * Each callback is a target plus a method name; if either is null, invoke does nothing.
	 */
	private Object successTarget;
	private String successMethod;
	private Object errorTarget;
	private String errorMethod;
	private Object startTarget;
	private String startMethod;

	public final void setUrl(String url)
	{
		this.url = url;
	}

	public final String getUrl()
	{
		return url;
	}

	public final void setParams(RequestParams params)
	{
		this.requestParams = params;
	}

	public final RequestParams getRequestParams()
	{
		return requestParams;
	}

	public final void setCache(CacheStore cache)
	{
		this.cache = cache;
	}

	public final void setCacheMode(int mode)
	{
		this.cacheMode = mode;
	}

	public final void disableCache()
	{
		cacheDisabled = true;
	}

	public final boolean isCacheEnabled()
	{
		return cache != null && !cacheDisabled;
	}

	/** @param seconds 连接和读取的超时(秒) */
	public final void setTimeout(int seconds)
	{
		this.timeout = seconds;
	}

	public final void setCharset(String charset)
	{
		this.charset = charset;
	}

	public final void setSuccessCallback(Object target, String method)
	{
		successTarget = target;
		successMethod = method;
	}

	public final void setErrorCallback(Object target, String method)
	{
		errorTarget = target;
		errorMethod = method;
	}

	public final void setStartCallback(Object target, String method)
	{
		startTarget = target;
		startMethod = method;
	}

	/** @param seconds 自动刷新的间隔(秒), 0 为不刷新 */
	public final void setRefreshInterval(int seconds)
	{
		this.refreshInterval = seconds;
	}

	public final int getRefreshInterval()
	{
		return refreshInterval;
	}

	public final boolean isCancelled()
	{
		return cancelled;
	}

	public final boolean isError()
	{
		return error;
	}

	public final boolean isFromServer()
	{
		return fromServer;
	}

	public final boolean shouldShowError()
	{
		return error && !cancelled;
	}

	/**
	 * Receives only replies with status 200; returning normally counts as success, and throwing
	 * makes load fail.
	 */
	protected abstract void onResponse(HttpResponse response) throws IOException;

	/**
	 * Receives the POST reply body, or null when the status was not 200, so implementations must
	 * handle null.
	 */
	protected abstract boolean isValidStream(DataInputStream dis) throws IOException;

	protected abstract StreamCodec getCodec();

	protected abstract void cacheResult(Object result);

	protected abstract Object getData();

	/** @return 只含字母和数字的标记 */
	public String getSafeTag()
	{
		return url.replaceAll("[^0-9^a-z^A-Z]", "");
	}

	/** @return 请求体, null 时以 GET 请求 */
	public byte[] getPayload()
	{
		return null;
	}

	/** @return 缓存的键 */
	public String buildUrl()
	{
		// Parameters are not part of this default key, so requests to one url with different
		// params share a cache entry unless a subclass overrides it.
		return getSafeTag();
	}

	protected void logRequest()
	{
	}

	protected void buildLogMessage()
	{
	}

	/** 把结果存入缓存 */
	public void storeIfValid(String key, Object value, StreamCodec codec)
	{
		// Dereferences cache directly; load calls this only after isCacheEnabled returned true.
		cache.put(key, value, codec);
	}

	/** POST 请求体, 返回应答体; 应答不是 200 时返回 null */
	protected DataInputStream post(String p_url, byte[] body) throws IOException
	{
		HttpURLConnection connection = open(p_url);
		try
		{
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			// A non-200 reply returns null without reading the body; the finally block still
			// disconnects.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			// The whole body is copied into memory first, so the returned stream stays readable
			// after disconnect.
			return new DataInputStream(new ByteArrayInputStream(readAll(connection.getInputStream())));
		}
		finally
		{
			connection.disconnect();
		}
	}

	protected final String readResponseBody(HttpResponse response)
	{
		try
		{
			// Any IOException is printed and yields an empty string instead of propagating.
			return new String(readAll(response.getEntity().getContent()), charset);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return "";
		}
	}

	/** 先读缓存; 读到时返回 true */
	final boolean loadCache()
	{
		buildLogMessage();
		// Masking with 0x06 requires 0x04 set and 0x02 clear: mode 0x04 or 0x0C reads the cache,
		// while 0x06 or 0x02 does not.
		if (!isCacheEnabled() || (cacheMode & 0x06) != 0x04)
			return false;
		Object cached = cache.get(buildUrl(), getCodec());
		if (cached == null)
			return false;
		cacheResult(cached);
		// A cached hit counts as a success that did not come from the server.
		error = false;
		fromServer = false;
		return true;
	}

	/** 读到缓存后是否不再访问服务器 */
	final boolean isCacheOnly()
	{
		// Only checks the bit; the queue consults it solely after loadCache returned true, to skip
		// load.
		return (cacheMode & 0x08) != 0;
	}

	/** 访问服务器; 成功时存入缓存并返回 true */
	final boolean load()
	{
		logRequest();
		boolean ok = false;
		try
		{
			byte[] body = getPayload();
			if (body != null)
			{
				// post may return null, and isValidStream decides what that means.
				ok = isValidStream(post(url, body));
			}
			else
			{
				HttpResponse response = get();
				if (response != null)
				{
					// An exception here is caught below and leaves ok false.
					onResponse(response);
					ok = true;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// error is updated even when cancelled, but the cache write and cacheResult are skipped
		// for a cancelled request.
		error = !ok;
		if (ok && !cancelled)
		{
			fromServer = true;
			// The same getData() value goes to the store and then to cacheResult.
			if (isCacheEnabled())
				storeIfValid(buildUrl(), getData(), getCodec());
			cacheResult(getData());
		}
		return ok;
	}

	private HttpResponse get() throws IOException
	{
		StringBuilder target = new StringBuilder(url);
		if (requestParams != null)
		{
			boolean first = url.indexOf('?') < 0;
			for (Iterator i = requestParams.getValues().entrySet().iterator(); i.hasNext();)
			{
				Map.Entry entry = (Map.Entry) i.next();
				target.append(first ? '?' : '&');
				first = false;
				target.append(entry.getKey()).append('=');
				target.append(URLEncoder.encode(String.valueOf(entry.getValue()), charset));
			}
		}
		HttpURLConnection connection = open(target.toString());
		try
		{
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK)
				return null;
			// Copying the body into a byte entity keeps the returned response usable after the
			// connection is closed in finally.
			ByteArrayEntity entity = new ByteArrayEntity(readAll(connection.getInputStream()));
			entity.setContentType(connection.getContentType());
			BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code,
					connection.getResponseMessage());
			response.setEntity(entity);
			return response;
		}
		finally
		{
			connection.disconnect();
		}
	}

	private HttpURLConnection open(String target) throws IOException
	{
		// Opening does not connect; getResponseCode or getOutputStream does that later.
		HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
		connection.setConnectTimeout(timeout * 1000);
		connection.setReadTimeout(timeout * 1000);
		return connection;
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// Reads in 8 KB chunks; the finally block closes the input even when reading fails.
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return out.toByteArray();
		}
		finally
		{
			in.close();
		}
	}

	final void onStart()
	{
		invoke(startTarget, startMethod);
	}

	final void onSuccess()
	{
		invoke(successTarget, successMethod);
	}

	final void onError()
	{
		invoke(errorTarget, errorMethod);
	}

	/** 按名字调用目标对象中以本请求为参数的方法 */
	private void invoke(Object target, String name)
	{
		if (target == null || name == null)
			return;
		// Walks the target's class and then its superclasses, looking at declared methods of any
		// access; setAccessible lets private callbacks run.
		for (Class c = target.getClass(); c != null; c = c.getSuperclass())
		{
			Method[] methods = c.getDeclaredMethods();
			for (int i = 0; i < methods.length; i++)
			{
				Method m = methods[i];
				Class[] types = m.getParameterTypes();
				// Matches by name plus one parameter that accepts this request, such as
				// HttpRequestBase or the request's own class. Only the first match runs, and
				// exceptions from it are printed, not rethrown.
				if (m.getName().equals(name) && types.length == 1 && types[0].isInstance(this))
				{
					try
					{
						m.setAccessible(true);
						m.invoke(target, this);
					}
					catch (IllegalAccessException e)
					{
						e.printStackTrace();
					}
					catch (InvocationTargetException e)
					{
						e.getCause().printStackTrace();
					}
					return;
				}
			}
		}
	}
}

/*
 * Sends text requests through the shared request queue to an in-process HTTP server on a loopback
 * port and records the raw query string of every request that reaches it. The server answers
 * "hello" with status 200 for /info and 500 for any other path. request() builds each request with
 * the same two parameters and with callbacks named onDone and onFailed on this object, which
 * append to the successes and errors lists. await() polls those lists while draining the main
 * looper, so a test can assert only after the expected number of callbacks has arrived.
 */
package com.galvizo.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvizo.cache.CacheStore;
import com.galvizo.cache.codec.StreamCodec;
import com.galvizo.protocol.http.HttpRequestQueue;
import com.galvizo.protocol.http.RequestParams;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Text requests through the request queue against a local server: the query built from the
 * parameters, the reply handed to the success callback, the cache store and the error path.
 */
@RunWith(RobolectricTestRunner.class)
public class StringRequestTest {

	private HttpServer server;
	/**
	 * JUnit 4 creates a new test object for each test, so these lists start empty in every test
	 * and fill only within it.
	 */
	private final List<String> queries = new ArrayList<String>();
	private final List<StringRequest> successes = new ArrayList<StringRequest>();
	private final List<StringRequest> errors = new ArrayList<StringRequest>();

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port; request() reads it back through
		// server.getAddress().
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				// The query is recorded before replying, so queries.size() counts how many
				// requests actually reached the server.
				queries.add(ex.getRequestURI().getRawQuery());
				byte[] body = "hello".getBytes("UTF-8");
				// Only /info gets 200; /missing in the error test gets 500 with the same body,
				// which must route to the error callback.
				ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/info") ? 200 : 500, body.length);
				OutputStream out = ex.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		// A delay of 0 stops the server at once, so no test leaves it bound to its port.
		server.stop(0);
	}

	// called by name from the request queue
	void onDone(StringRequest request) {
		successes.add(request);
	}

	void onFailed(StringRequest request) {
		errors.add(request);
	}

	/**
	 * Every request carries type=3 and the date "x y"; only the path, the cache mode and the cache
	 * store vary.
	 */
	private StringRequest request(String path, int cacheMode, CacheStore cache) {
		StringRequest request = new StringRequest();
		request.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + path);
		RequestParams params = new RequestParams();
		params.addParam("type", Integer.valueOf(3));
		params.addParam("date", "x y");
		request.setParams(params);
		request.setCache(cache);
		request.setCacheMode(cacheMode);
		// The callbacks are named as strings, so renaming onDone or onFailed or changing their
		// StringRequest parameter breaks delivery.
		request.setSuccessCallback(this, "onDone");
		request.setErrorCallback(this, "onFailed");
		return request;
	}

	private void await(int callbacks) throws InterruptedException {
		// Gives up after 500 rounds of 10 ms, about five seconds; a timeout does not fail here,
		// the assertions after it do.
		for (int i = 0; i < 500 && successes.size() + errors.size() < callbacks; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void replyGoesToSuccessAndCacheAnswersTheNextRequest() throws Exception {
		MemoryCache cache = new MemoryCache();
		StringRequest first = request("/info", 8, cache);
		HttpRequestQueue.getInstance().addRequest(first);
		await(1);
		assertEquals(1, successes.size());
		// type was added before date, yet the query lists date first and encodes the space in "x
		// y" as a plus sign.
		assertEquals("date=x+y&type=3", queries.get(0));
		assertEquals("hello", first.getResult());
		assertTrue(first.isFromServer());

		// 252: the cached copy answers and the server is not asked again
		StringRequest second = request("/info", 252, cache);
		HttpRequestQueue.getInstance().addRequest(second);
		await(2);
		assertEquals(2, successes.size());
		// Still one recorded query: the second reply came from the shared MemoryCache, not the
		// server.
		assertEquals(1, queries.size());
		assertEquals("hello", second.getResult());
		assertFalse(second.isFromServer());
	}

	@Test
	public void httpErrorGoesToErrorCallback() throws Exception {
		// Mode 0 with no cache store, so the 500 reply is the only answer the request can get.
		StringRequest request = request("/missing", 0, null);
		HttpRequestQueue.getInstance().addRequest(request);
		await(1);
		assertEquals(0, successes.size());
		assertEquals(1, errors.size());
		assertTrue(request.isError());
	}

	/** A cache store kept in memory, encoded with the request's own codec. */
	static final class MemoryCache extends CacheStore {
		final Map<String, byte[]> entries = new HashMap<String, byte[]>();

		public void put(String key, Object obj, StreamCodec as) {
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				as.encode(out, obj);
				entries.put(key, out.toByteArray());
			} catch (IOException e) {
				// An IOException from the codec becomes an unchecked exception, so an encoding
				// problem fails the test instead of vanishing.
				throw new RuntimeException(e);
			}
		}

		public Object get(String key, StreamCodec as) {
			try {
				byte[] data = entries.get(key);
				// A key never stored yields null without calling the codec.
				return data == null ? null : as.decode(new ByteArrayInputStream(data));
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}
}

/*
 * Runs HttpDispatcher's form GET against a small HTTP server on a loopback socket, checking body
 * delivery and the ETag round trip. The server runs on its own thread and records the
 * If-None-Match each request carries. Meanwhile the test polls the callback's lists and idles the
 * main looper so that callbacks posted there run.
 */
package com.galvizo.http.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvizo.http.pack.param.json.YMHttpParam;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpDispatcherTest {

	/**
	 * The lists are copy-on-write because the callbacks fill them on a thread other than the
	 * polling one. Errors go into texts too, so a failure also ends the wait.
	 */
	static final class Recorder extends TextCallback {
		final List<String> texts = new CopyOnWriteArrayList<String>();
		final List<String> cached = new CopyOnWriteArrayList<String>();

		@Override
		public void onText(String text) {
			texts.add(text);
		}

		@Override
		public void onCachedText(String text) {
			cached.add(text);
		}

		@Override
		public void onString(String msg) {
			texts.add("error " + msg);
		}
	}

	private static void waitFor(List<String> list) throws InterruptedException {
		// Polls for up to 10 s. On timeout it simply returns, and the following assertion reports
		// the failure.
		long end = System.currentTimeMillis() + 10000;
		while (list.isEmpty() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	// A server on 127.0.0.1 for two requests: the first gets the body with an ETag, a request that sends
	// that ETag back gets 304.
	private static Thread serve(final ServerSocket server, final List<String> sentTags) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					// Exactly two connections are accepted, and each reply closes its socket, so
					// each request needs its own connection.
					for (int i = 0; i < 2; i++) {
						Socket socket = server.accept();
						BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
						String path = in.readLine().split(" ")[1];
						String tag = null;
						for (String line = in.readLine(); line != null && line.length() > 0; line = in.readLine()) {
							if (line.toLowerCase().startsWith("if-none-match:")) {
								// 14 is the length of "if-none-match:", so the rest is the tag
								// with its quotes.
								tag = line.substring(14).trim();
							}
						}
						// String.valueOf(null) gives "null", so a request without the header is
						// recorded as null.
						sentTags.add(String.valueOf(tag));
						String body = "news for " + path;
						// The Content-Length uses the char count, which equals the byte count
						// because the body is ASCII.
						String reply = "\"v1\"".equals(tag) ? "HTTP/1.1 304 Not Modified\r\nConnection: close\r\n\r\n"
								: "HTTP/1.1 200 OK\r\nETag: \"v1\"\r\nContent-Type: text/html\r\nContent-Length: " + body.length()
										+ "\r\nConnection: close\r\n\r\n" + body;
						OutputStream out = socket.getOutputStream();
						out.write(reply.getBytes("UTF-8"));
						out.flush();
						socket.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
		return thread;
	}

	// A form GET goes through the async client to the server and back; the reply's ETag is stored for the
	// url and sent with the next request, whose 304 replays the stored body.
	@Test
	public void formGetReachesServerAndReplaysStoredBodyOnNotModified() throws Exception {
		ServerSocket server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
		List<String> sentTags = new CopyOnWriteArrayList<String>();
		Thread thread = serve(server, sentTags);
		try {
			HttpDispatcher.init(RuntimeEnvironment.getApplication());
			YMHttpParam param = new YMHttpParam("http://127.0.0.1:" + server.getLocalPort() + "/news?id=7");
			Recorder callback = new Recorder();

			HttpDispatcher.requestForm(param, 0, callback);
			waitFor(callback.texts);
			assertEquals("[news for /news?id=7]", callback.texts.toString());

			HttpDispatcher.requestForm(param, 0, callback);
			waitFor(callback.cached);
			assertEquals("[news for /news?id=7]", callback.cached.toString());
			// The first request sent no tag, and the second sent back the "v1" it had received.
			// The resulting 304 reaches onCachedText, not onText.
			assertEquals("[null, \"v1\"]", sentTags.toString());
			assertEquals(1, callback.texts.size());
		} finally {
			server.close();
			thread.join(2000);
		}
	}
}

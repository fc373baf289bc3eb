package com.galvizo.http.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;

import com.galvizo.http.data.ServerUrls;
import com.galvizo.http.data.json.CHDState;
import com.galvizo.http.data.json.CUpgradeInfoData;
import com.galvizo.http.pack.param.json.YMJsonParam;
import com.galvizo.http.pack.request.HDStateRequest;
import com.galvizo.http.pack.request.UpgradeInfoRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** JSON requests through the data service against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class YMDataServiceTest {

	private ServerSocket server;
	private String base;
	private final List<String> queries = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> ifNoneMatch = Collections.synchronizedList(new ArrayList<String>());
	private final List<Message> replies = new ArrayList<Message>();
	private Messenger service;
	private Messenger replyTo;

	@Before
	public void setUp() throws IOException {
		// A plain socket server, so header names go out exactly as written here.
		server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
		base = "http://127.0.0.1:" + server.getLocalPort();
		Thread thread = new Thread() {
			public void run() {
				try {
					while (true) {
						Socket socket = server.accept();
						try {
							answer(socket);
						} finally {
							socket.close();
						}
					}
				} catch (IOException closed) {
				}
			}
		};
		thread.setDaemon(true);
		thread.start();

		YMDataService ymDataService = Robolectric.setupService(YMDataService.class);
		service = new Messenger(ymDataService.onBind(null));
		replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Message copy = new Message();
				copy.what = msg.what;
				copy.setData(msg.getData());
				replies.add(copy);
			}
		});
	}

	@After
	public void tearDown() throws IOException {
		server.close();
	}

	private void answer(Socket socket) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
		String target = in.readLine().split(" ")[1];
		String tag = null;
		for (String line = in.readLine(); line != null && line.length() > 0; line = in.readLine()) {
			if (line.toLowerCase().startsWith("if-none-match:"))
				tag = line.substring(14).trim();
		}
		String path = target.indexOf('?') < 0 ? target : target.substring(0, target.indexOf('?'));
		String query = target.indexOf('?') < 0 ? null : target.substring(target.indexOf('?') + 1);
		String head = "HTTP/1.1 200 OK\r\n";
		String body = "";
		if (path.equals("/2pt/yx/GetMobileUpdate")) {
			queries.add(query);
			body = "{\"ver\":\"3.7.0\"}";
		} else if (path.equals("/activity/Common/Settings")) {
			ifNoneMatch.add(String.valueOf(tag));
			if ("\"v5\"".equals(tag)) {
				head = "HTTP/1.1 304 Not Modified\r\n";
			} else {
				head += "ETag: \"v5\"\r\nLast-Modified: Wed, 16 Dec 2026 08:00:00 GMT\r\n";
				body = "{\"version\":\"5\"}";
			}
		}
		byte[] bytes = body.getBytes("UTF-8");
		OutputStream out = socket.getOutputStream();
		out.write((head + "Content-Type: text/html\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n")
				.getBytes("ISO-8859-1"));
		out.write(bytes);
		out.flush();
	}

	private void post(int what, Bundle data) throws Exception {
		Message message = Message.obtain(null, what);
		message.setData(data);
		message.replyTo = replyTo;
		service.send(message);
	}

	/** Waits for the next reply with code 1 (a JSON result). */
	private Bundle nextJsonReply() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < replies.size(); i++) {
				Message message = replies.get(i);
				if (message.what == 1) {
					replies.remove(i);
					return message.getData();
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no JSON reply");
	}

	private static Bundle parcelled(Bundle bundle) {
		Parcel parcel = Parcel.obtain();
		parcel.writeBundle(bundle);
		parcel.setDataPosition(0);
		Bundle copy = parcel.readBundle(YMJsonParam.class.getClassLoader());
		parcel.recycle();
		return copy;
	}

	/** The upgrade check (global request 2) sends its query and the reply comes back parsed. */
	@Test
	public void globalRequestSendsItsQueryAndDeliversTheParsedReply() throws Exception {
		ServerUrls.mobileUpdateUrl = base + "/2pt/yx/GetMobileUpdate";
		Bundle register = new Bundle();
		register.putString("cmd", "updateglobalmessage");
		post(2, register);
		Bundle request = new Bundle();
		request.putString("cmd", "global_request");
		request.putInt("global_request_type", 2);
		request.putInt("requestType", 3);
		post(2, request);

		Bundle reply = parcelled(nextJsonReply());
		assertEquals(1, queries.size());
		String query = queries.get(0);
		assertTrue(query, query.contains("n_platform=10"));
		assertTrue(query, query.contains("n_vendor="));
		assertTrue(query, query.contains("deviceType="));
		assertTrue(query, query.contains("productId="));
		YMJsonParam param = reply.getParcelable("param");
		assertEquals(UpgradeInfoRequest.class.getName(), param.requestClass);
		assertEquals("?" + query, param.requestParams.toQueryString());
		CUpgradeInfoData info = reply.getParcelable("json");
		assertEquals("3.7.0", info.getJson().optString("ver"));
	}

	/** A second GET of a URL sends the stored ETag; the 304 reply is answered from the HTTP cache. */
	@Test
	public void notModifiedReplyIsServedFromTheHttpCache() throws Exception {
		YMJsonParam param = new YMJsonParam(base + "/activity/Common/Settings?fm=0&se=16&vendor=8");
		param.requestClass = HDStateRequest.class.getName();
		Bundle request = new Bundle();
		request.putParcelable("param", param);
		request.putInt("requestType", 3);

		post(1, parcelled(request));
		Bundle first = nextJsonReply();
		assertFalse(first.getBoolean("is_httpcache"));
		assertEquals("5", ((CHDState) first.getParcelable("json")).getVersion());

		post(1, parcelled(request));
		Bundle second = nextJsonReply();
		assertEquals("[null, \"v5\"]", ifNoneMatch.toString());
		assertTrue(second.getBoolean("is_httpcache"));
		CHDState cached = second.getParcelable("json");
		assertNotNull(cached);
		assertEquals("5", cached.getVersion());
	}
}

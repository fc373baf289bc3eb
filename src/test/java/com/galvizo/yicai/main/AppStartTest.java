package com.galvizo.yicai.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.galvizo.http.service.YMDataService;
import com.galvizo.http.service.YMDataServiceClient;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.data.GoodsDbHelper;
import com.galvizo.yicai.data.SettingsDbHelper;
import com.galvizo.yicai.info.YiCaiInfo;
import com.galvizo.yicai.info.modules.MBaseModule;
import com.galvizo.yicai.info.modules.MDuJia;
import com.galvizo.yicai.service.YiCaiPush;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start as a user runs it: the loading page of a second run logs in through the data
 * service against a server on this machine and opens the main screen on its first tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/** Answers the login packet (125) with success for a device login; anything else is 404. */
	private static final class LoginServer implements HttpHandler {
		public void handle(HttpExchange exchange) throws IOException {
			DataInputStream in = new DataInputStream(exchange.getRequestBody());
			byte[] reply = null;
			if ("POST".equals(exchange.getRequestMethod()) && in.readShort() == 0x3122 && in.readShort() == 125) {
				reply = loginReply();
			}
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : reply.length);
			if (reply != null) {
				OutputStream out = exchange.getResponseBody();
				out.write(reply);
				out.close();
			}
			exchange.close();
		}

		private static void writeString(DataOutputStream out, String s) throws IOException {
			out.writeShort(s.length());
			out.writeChars(s);
		}

		/** LoginPackage.readData's fields for pack 125: success, session 77, not VIP, data hosts on a closed port. */
		private static byte[] loginReply() throws IOException {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(body);
			out.writeShort(0);
			writeString(out, "");
			out.writeShort(0);
			writeString(out, "");
			out.writeInt(77);
			writeString(out, "127.0.0.1:9");
			writeString(out, "127.0.0.1:9");
			for (int i = 0; i < 4; i++)
				out.writeInt(0);
			writeString(out, "");
			out.writeInt(0); // vip level
			out.writeInt(0);
			writeString(out, "");
			writeString(out, "");
			out.writeShort(0);
			writeString(out, "");
			writeString(out, "");
			writeString(out, "");
			out.writeShort(0);
			ByteArrayOutputStream packet = new ByteArrayOutputStream();
			DataOutputStream head = new DataOutputStream(packet);
			head.writeShort(0x3122);
			head.writeShort(126);
			head.writeInt(77);
			head.writeInt(body.size());
			body.writeTo(packet);
			return packet.toByteArray();
		}
	}

	@Test
	public void secondRunLogsInAndOpensTheMainScreenOnItsFirstTab() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new LoginServer());
		server.start();
		String host = System.getProperty("yicai.host");
		// YiCaiInfo opens its tabs through LocalActivityManager; on SDK 35 the launch then asks the
		// package manager about sdk-sandbox activities, which Robolectric's cannot answer: that
		// feature flag is turned off with the platform's test fake
		Field featureFlags = Flags.class.getDeclaredField("FEATURE_FLAGS");
		featureFlags.setAccessible(true);
		Object platformFlags = featureFlags.get(null);
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		featureFlags.set(null, flags);
		try {
			System.setProperty("yicai.host", "http://127.0.0.1:" + server.getAddress().getPort());
			// a fresh process: no data service client, no open settings store from earlier tests
			for (Class c : new Class[] { YMDataServiceClient.class, SettingsDbHelper.class, GoodsDbHelper.class }) {
				Field instance = c.getDeclaredField("instance");
				instance.setAccessible(true);
				instance.set(null, null);
			}
			MBaseModule.settingsStore = null;
			MBaseModule.stockDb = null;

			// what the first run stored: version seen, help done, device login (no account)
			Application app = RuntimeEnvironment.getApplication();
			SettingsDbHelper store = SettingsDbHelper.getInstance(app);
			store.createSettingsTable();
			store.saveSetting("key_refreshtime", "20");
			store.saveSetting("key_sql_version", "4.1.1");
			store.saveSetting("key_firstuse", "0");
			store.saveSetting("key_username", "");
			store.saveSetting("key_password", "");

			// the services bind as on a device: the bind intents get the real services' binders
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
					new Intent("com.galvizo.yicai.http.service.YMDataService").setPackage(app.getPackageName()),
					new ComponentName(app, YMDataService.class),
					Robolectric.setupService(YMDataService.class).onBind(null));
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
					new Intent("").setClass(app, YiCaiPush.class), new ComponentName(app, YiCaiPush.class),
					Robolectric.setupService(YiCaiPush.class).onBind(null));

			CStockHome home = Robolectric.buildActivity(CStockHome.class).setup().get();
			Intent next = null;
			for (long end = System.currentTimeMillis() + 15000; next == null && System.currentTimeMillis() < end;) {
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(home).getNextStartedActivity();
				Thread.sleep(20);
			}
			assertNotNull("the main screen was not started", next);
			assertEquals(YiCaiInfo.class.getName(), next.getComponent().getClassName());
			assertTrue(home.isFinishing());
			assertEquals("77", AppConfig.accountName); // the user id is the reply's session

			YiCaiInfo info = Robolectric.buildActivity(YiCaiInfo.class, next).setup().get();
			Activity tab = info.getLocalActivityManager().getCurrentActivity();
			assertTrue(String.valueOf(tab), tab instanceof MDuJia);
			assertNotNull(tab.getWindow().getDecorView().getParent());
		} finally {
			server.stop(0);
			featureFlags.set(null, platformFlags);
			if (host == null)
				System.clearProperty("yicai.host");
			else
				System.setProperty("yicai.host", host);
		}
	}
}

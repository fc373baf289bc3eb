package com.galvizo.yicai.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.galvizo.yicai.info.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The push service's polling: the repeating alarm set from freshTime, the first alarm skipped,
 * the alert query with the user's idx and session, and a news reply turned into a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class YiCaiPushTest {

	private HttpServer server;
	private final List<String> requests = new ArrayList<String>();

	@Before
	public void startServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				synchronized (requests) {
					requests.add(ex.getRequestURI().getRawPath() + "?" + ex.getRequestURI().getRawQuery());
				}
				byte[] body = ("{\"nt\":30,\"o\":[{\"SC\":\"600000\",\"SN\":\"浦发银行\",\"T\":\"放量突破\","
						+ "\"D\":\"2024-01-02 10:00:00\"}]}").getBytes("UTF-8");
				ex.sendResponseHeaders(200, body.length);
				OutputStream out = ex.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		System.setProperty("yicai.host", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		System.clearProperty("yicai.host");
		server.stop(0);
	}

	private int requestCount() {
		synchronized (requests) {
			return requests.size();
		}
	}

	@Test
	public void alarmsPollTheAlertsAndNotifyTheNews() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent start = new Intent(app, YiCaiPush.class);
		start.putExtra(YiCaiPush.freshTimeKey, 45L);
		start.putExtra(YiCaiPush.userIdKey, "7");
		start.putExtra(YiCaiPush.userSessionKey, "s1");
		Robolectric.buildService(YiCaiPush.class, start).create().startCommand(0, 1);

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
		assertEquals(45000L, alarm.interval);
		Intent tick = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("com.galvizo.service.AlermReceive.yicai", tick.getAction());

		// the first alarm after creation only arms the poll, the second polls once
		app.sendBroadcast(tick);
		app.sendBroadcast(tick);
		NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 500 && shadowOf(notes).getNotification(1154875294) == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(1, requestCount());
		String query = requests.get(0);
		String path = Uri.parse(app.getString(R.string.yicai_infoHost_getUrl)).getPath()
				+ app.getString(R.string.yicai_msg_getAlertUrl);
		assertEquals(path + "?idx=7&date=&dateB=&session=s1", query);
		assertEquals("放量突破", shadowOf(shadowOf(notes).getNotification(1154875294)).getContentText());
		assertEquals("2024-01-02 10:00:00", app.getSharedPreferences("YiCaiPush", 0).getString("lastNewsTimeb", ""));
	}
}

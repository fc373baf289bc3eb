package com.galvizo.yicai.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.galvizo.yicai.info.MsgCenter;

import java.io.IOException;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.StandInServer;

/**
 * The push service's polling against the stand-in server: the repeating alarm set from freshTime,
 * the first alarm skipped, the alerts of the first poll turned into notifications (a stock alert,
 * an operation alert while the app is in the background, news for the message centre), and the
 * next poll asking from the dates seen, so each alert is shown once.
 */
@RunWith(RobolectricTestRunner.class)
public class YiCaiPushTest {

	private StandInServer server;

	@Before
	public void startServer() throws IOException {
		server = StandInServer.start(0);
		System.setProperty("yicai.host", server.url());
	}

	@After
	public void stopServer() {
		System.clearProperty("yicai.host");
		server.stop();
	}

	@Test
	public void alarmsPollTheAlertsAndNotifyEachOnce() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent start = new Intent(app, YiCaiPush.class);
		start.putExtra(YiCaiPush.freshTimeKey, 45L);
		start.putExtra(YiCaiPush.userIdKey, "7");
		start.putExtra(YiCaiPush.userSessionKey, "s1");
		Robolectric.buildService(YiCaiPush.class, start).create().startCommand(0, 1);
		// the device's home screen is the running task: the app is in the background
		ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
		home.topActivity = new ComponentName("com.android.launcher", "Launcher");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(home));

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
		// the news came last: two of them open the message centre, headed by the newest
		Notification news = shadowOf(notes).getNotification(1154875294);
		assertEquals("统计局：工业增加值同比增长5.6%", shadowOf(news).getContentText());
		assertEquals(MsgCenter.class.getName(), shadowOf(news.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals("白酒板块建仓信号出现", shadowOf(shadowOf(notes).getNotification(1)).getContentText());
		SharedPreferences dates = app.getSharedPreferences("YiCaiPush", Context.MODE_PRIVATE);
		assertTrue(dates.getString("lastNewsTimeb", "").length() > 0);

		// the next poll asks from those dates: nothing is shown again
		notes.cancelAll();
		app.sendBroadcast(tick);
		for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(10))
			shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(notes).size());
	}

	@Test
	public void anOperationAlertWithNoTaskOfTheAppRunningIsNotified() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent start = new Intent(app, YiCaiPush.class);
		start.putExtra(YiCaiPush.freshTimeKey, 45L);
		start.putExtra(YiCaiPush.userIdKey, "7");
		start.putExtra(YiCaiPush.userSessionKey, "s1");
		Robolectric.buildService(YiCaiPush.class, start).create().startCommand(0, 1);
		// no running task is set: the app has none open, so the running-task list is empty
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		Intent tick = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
		app.sendBroadcast(tick);
		app.sendBroadcast(tick);
		NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 500 && shadowOf(notes).getNotification(1) == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals("白酒板块建仓信号出现", shadowOf(shadowOf(notes).getNotification(1)).getContentText());
	}
}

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
import com.galvizo.http.pack.PacketHeader;
import com.galvizo.http.service.YMDataService;
import com.galvizo.http.service.YMDataServiceClient;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.data.GoodsDbHelper;
import com.galvizo.yicai.data.SettingsDbHelper;
import com.galvizo.yicai.info.YiCaiInfo;
import com.galvizo.yicai.info.modules.MBaseModule;
import com.galvizo.yicai.info.modules.MDuJia;
import com.galvizo.yicai.service.YiCaiPush;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The app's start as a user runs it: the loading page of a second run logs in through the data
 * service against the stand-in server and opens the main screen on its first tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void secondRunLogsInAndOpensTheMainScreenOnItsFirstTab() throws Exception {
		StandInServer server = StandInServer.start(0);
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
			System.setProperty("yicai.host", server.url());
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
			assertEquals(String.valueOf(PacketHeader.session), AppConfig.userId); // the user id is the reply's session

			YiCaiInfo info = Robolectric.buildActivity(YiCaiInfo.class, next).setup().get();
			Activity tab = info.getLocalActivityManager().getCurrentActivity();
			assertTrue(String.valueOf(tab), tab instanceof MDuJia);
			assertNotNull(tab.getWindow().getDecorView().getParent());
		} finally {
			server.stop();
			featureFlags.set(null, platformFlags);
			if (host == null)
				System.clearProperty("yicai.host");
			else
				System.setProperty("yicai.host", host);
		}
	}
}

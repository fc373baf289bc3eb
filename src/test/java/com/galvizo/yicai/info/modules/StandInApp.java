package com.galvizo.yicai.info.modules;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.galvizo.http.data.DataManager;
import com.galvizo.http.service.YMDataService;
import com.galvizo.http.service.YMDataServiceClient;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.data.GoodsDbHelper;
import com.galvizo.yicai.data.SettingsDbHelper;
import com.galvizo.yicai.service.YiCaiPush;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Test fixture for the market-data jobs: the app's data service is bound as on a device and every
 * server address points at a stand-in server started in this process.
 */
public final class StandInApp {

	private StandInApp() {
	}

	public static StandInServer start() throws Exception {
		StandInServer server = StandInServer.start(0);
		System.setProperty("yicai.host", server.url());
		// as a new process computes them from yicai.host
		AppConfig.serverUrl = AppConfig.serverUrlBackup = server.url();
		// a new process: no service client, stores or quotes held from earlier tests
		for (Class c : new Class[] { YMDataServiceClient.class, SettingsDbHelper.class, GoodsDbHelper.class }) {
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		Field data = DataManager.class.getDeclaredField("instance");
		data.setAccessible(true);
		Constructor fresh = DataManager.class.getDeclaredConstructor();
		fresh.setAccessible(true);
		data.set(null, fresh.newInstance());
		MBaseModule.settingsStore = null;
		MBaseModule.stockDb = null;
		AppConfig.isSubscribed = false;
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.galvizo.yicai.http.service.YMDataService").setPackage(app.getPackageName()),
				new ComponentName(app, YMDataService.class), Robolectric.setupService(YMDataService.class).onBind(null));
		shadowOf(app).declareComponentUnbindable(new ComponentName(app, YiCaiPush.class));
		YMDataServiceClient.bind(app);
		shadowOf(Looper.getMainLooper()).idle();
		return server;
	}

	/** Logs in from the screen as its login button does (an empty account: the device) and waits for the reply. */
	public static void login(MBaseModule screen, String account, String password) throws Exception {
		AppConfig.isSubscribed = false;
		screen.login(account, password, "");
		until(new Callable<Boolean>() {
			public Boolean call() {
				return AppConfig.isSubscribed;
			}
		});
	}

	/** The network comes up, as a device tells a screen that registered for it. */
	public static void connect(Activity screen) {
		screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** Lets the app run, its clock moving with real time, until the condition holds; fails after 10 s. */
	public static void until(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call())
				return;
		}
		fail("the app did not get there in 10 s");
	}
}

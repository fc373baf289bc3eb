package com.galvizo.yicai.info.modules;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galvizo.http.service.YMDataServiceClient;
import com.galvizo.yicai.info.YiCaiInfo;
import com.galvizo.yicai.service.YiCaiPush;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/**
 * Test fixture for the screens: fixed addresses go to a closed local port, the data service is
 * not connected (its requests are dropped) and the push service does not bind.
 */
final class Screens {

	private Screens() {
	}

	private static StandInServer standIn;

	/**
	 * Points the fixed addresses at the stand-in server: one for all the screens' tests, as a few
	 * addresses are kept from a class's first use.
	 */
	static StandInServer standIn() throws IOException {
		if (standIn == null)
			standIn = StandInServer.start(0);
		System.setProperty("yicai.host", standIn.url());
		return standIn;
	}

	/** Runs the app until the view with that id shows the text (at most 10 s); answers what it shows. */
	static String shows(Activity screen, int id, String text) throws InterruptedException {
		TextView view = (TextView) screen.findViewById(id);
		for (long end = System.currentTimeMillis() + 10000; !text.equals(view.getText().toString()) && System.currentTimeMillis() < end; Thread.sleep(20))
			shadowOf(Looper.getMainLooper()).idle();
		return view.getText().toString();
	}

	/** Runs the app until the list holds that many rows (at most 10 s); answers its adapter. */
	static Adapter rows(AdapterView list, int count) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; list.getAdapter().getCount() < count && System.currentTimeMillis() < end; Thread.sleep(20))
			shadowOf(Looper.getMainLooper()).idle();
		return list.getAdapter();
	}

	/** Runs the app until an alert tells the message (at most 10 s); answers the latest alert's message. */
	static String alerted(String message) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (ShadowAlertDialog.getLatestAlertDialog() != null
					&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()))
				break;
		}
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static void prepare() throws Exception {
		System.setProperty("yicai.host", "http://127.0.0.1:9");
		Application app = RuntimeEnvironment.getApplication();
		Constructor<YMDataServiceClient> make = YMDataServiceClient.class.getDeclaredConstructor(Context.class);
		make.setAccessible(true);
		Field instance = YMDataServiceClient.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, make.newInstance(app));
		shadowOf(app).declareComponentUnbindable(new ComponentName(app, YiCaiPush.class));
	}

	/**
	 * Starts the screen as a tab: its parent is a running YiCaiInfo (Robolectric answers
	 * getParent() from the shadow, so the parent is set there).
	 */
	static Activity startTab(Class screen) throws Exception {
		// YiCaiInfo opens its first tab through LocalActivityManager, which launches through
		// ActivityThread; on SDK 35 that asks the package manager about sdk-sandbox activities
		// when that feature flag is on, and Robolectric's package manager cannot answer: the
		// platform's test fake turns that one flag off
		FakeFeatureFlagsImpl off = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		off.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		Field flags = Flags.class.getDeclaredField("FEATURE_FLAGS");
		flags.setAccessible(true);
		flags.set(null, off);
		YiCaiInfo info = Robolectric.buildActivity(YiCaiInfo.class).setup().get();
		ActivityController tab = Robolectric.buildActivity(screen, new Intent(info, screen));
		shadowOf((Activity) tab.get()).setParent(info);
		return (Activity) tab.setup().get();
	}

	static Intent intent(Class screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	static <T extends Activity> T start(Class<T> screen) {
		return start(screen, intent(screen));
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}

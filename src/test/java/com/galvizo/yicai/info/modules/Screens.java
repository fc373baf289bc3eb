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
import com.galvizo.http.service.YMDataServiceClient;
import com.galvizo.yicai.info.YiCaiInfo;
import com.galvizo.yicai.service.YiCaiPush;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/**
 * Test fixture for the screens: fixed addresses go to a closed local port, the data service is
 * not connected (its requests are dropped) and the push service does not bind.
 */
final class Screens {

	private Screens() {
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

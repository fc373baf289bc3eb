package com.galvizo.yicai.info.modules;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.galvizo.http.service.YMDataServiceClient;
import com.galvizo.yicai.info.YiCaiInfo;
import com.galvizo.yicai.service.YiCaiPush;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.robolectric.Robolectric;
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

	/** Starts the screen as a tab of the main screen, the way YiCaiInfo opens its tabs */
	static Activity startTab(Class screen) throws Exception {
		// LocalActivityManager launches through ActivityThread, which on SDK 35 asks its system
		// context about sdk-sandbox intents; Robolectric leaves that context unset
		Object thread = RuntimeEnvironment.getActivityThread();
		Field systemContext = thread.getClass().getDeclaredField("mSystemContext");
		systemContext.setAccessible(true);
		if (systemContext.get(thread) == null) {
			systemContext.set(thread, RuntimeEnvironment.getApplication().getBaseContext());
		}
		YiCaiInfo info = Robolectric.buildActivity(YiCaiInfo.class).setup().get();
		String id = screen.getSimpleName();
		info.getLocalActivityManager().startActivity(id, new Intent(info, screen));
		return info.getLocalActivityManager().getActivity(id);
	}

	static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}

package com.galvizo.yicai.main;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.galvizo.yicai.service.YiCaiPush;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDrawable;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;

/**
 * Runs the app as a device does (README, "Run the app"): from its launcher CStockHome on a fresh install,
 * against the stand-in server unless -Dyicai.host names another, then the user's steps in -Dyicai.steps,
 * separated by ';'. After the launch and each step it prints what the screen shows and writes it to
 * target/screens/NN.png. It does the host's part and none of the app's: it starts, resumes and ends the
 * activities and services the app asks for, binds the bound services, hands the sticky connectivity
 * broadcast to the receivers that register for it, lets alarms go off, reports the running task, gives a
 * shown SurfaceView its surface and gives a WebView's client the page callbacks of the URLs it is told to load.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	/** The app ended its own process. */
	private static final class ProcessEnded extends SecurityException {
	}

	/** A running activity, who started it for which result, and whether it is stopped. */
	private static final class Running {
		ActivityController controller;
		Activity activity;
		Intent intent;
		Running caller;
		int requestCode = -1;
		boolean stopped, focused;
	}

	private final List<Running> stack = new ArrayList<Running>();
	private final Map<Class, ServiceController> services = new HashMap<Class, ServiceController>();
	private final Set<BroadcastReceiver> connected = Collections.newSetFromMap(new IdentityHashMap<BroadcastReceiver, Boolean>());
	private final Map<WebView, String> pages = new IdentityHashMap<WebView, String>();
	private final Set<SurfaceView> surfaces = Collections.newSetFromMap(new IdentityHashMap<SurfaceView, Boolean>());
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
	private Application app;
	private int startId, screen, toasts, notifications;
	private long clock;

	@Test
	public void run() throws Exception {
		StandInServer server = null;
		String host = System.getProperty("yicai.host");
		if (host == null || host.length() == 0) {
			server = StandInServer.start(0);
			System.setProperty("yicai.host", server.url());
		}
		System.out.println("servers: " + System.getProperty("yicai.host"));
		// as in the screens' tests: LocalActivityManager launches ask about sdk-sandbox activities
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		Field featureFlags = Flags.class.getDeclaredField("FEATURE_FLAGS");
		featureFlags.setAccessible(true);
		featureFlags.set(null, flags);
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {
			}

			public void checkPermission(Permission permission, Object context) {
			}

			public void checkExit(int status) {
				throw new ProcessEnded();
			}
		});
		app = RuntimeEnvironment.getApplication();
		app.registerActivityLifecycleCallbacks(new ParentOfLocalActivities());
		ShadowAlarmManager.setAutoSchedule(true);
		// the device's decoder: a plain stand-in that decodes nothing and shows no picture. Each data source the app
		// sets prepares at once and plays, then ends, for the length that the playlist gives its segment, which the
		// app's segment URL carries (its end less its start, in ms); the players are kept for settle to see one play
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				try {
					Field url = DataSource.class.getDeclaredField("dataSource");
					url.setAccessible(true);
					Uri segment = Uri.parse((String) url.get(source));
					int length = Integer.parseInt(segment.getQueryParameter("end")) - Integer.parseInt(segment.getQueryParameter("start"));
					return new ShadowMediaPlayer.MediaInfo(length, 0);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		});
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(shadow);
			}
		});
		String steps = System.getProperty("yicai.steps", "");
		try {
			clock = System.nanoTime();
			startProcess();
			settle();
			show("launch");
			for (String step : steps.split(";")) {
				step = step.trim();
				if (step.length() > 0) {
					carryOut(step);
					settle();
					show(step);
				}
			}
		} catch (Throwable e) {
			for (Throwable cause = e; cause != null; cause = cause.getCause()) {
				if (cause instanceof ProcessEnded) {
					System.out.println("the app ended its process");
					return;
				}
			}
			throw e;
		} finally {
			System.setSecurityManager(null);
			if (server != null)
				server.stop();
		}
	}

	/** Robolectric answers getParent() from the shadow: the activities of a LocalActivityManager get theirs there. */
	private static final class ParentOfLocalActivities implements Application.ActivityLifecycleCallbacks {
		public void onActivityPreCreated(Activity activity, Bundle state) {
			try {
				Field parent = Activity.class.getDeclaredField("mParent");
				parent.setAccessible(true);
				if (parent.get(activity) != null)
					shadowOf(activity).setParent((Activity) parent.get(activity));
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}

		public void onActivityCreated(Activity activity, Bundle state) {
		}

		public void onActivityStarted(Activity activity) {
		}

		public void onActivityResumed(Activity activity) {
		}

		public void onActivityPaused(Activity activity) {
		}

		public void onActivityStopped(Activity activity) {
		}

		public void onActivitySaveInstanceState(Activity activity, Bundle state) {
		}

		public void onActivityDestroyed(Activity activity) {
		}
	}

	/** A process starts: the bound services are there to bind, and the launcher opens CStockHome. */
	private void startProcess() throws Exception {
		ShadowApplication host = shadowOf(app);
		host.setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.galvizo.yicai.http.service.YMDataService").setPackage(app.getPackageName()),
				new ComponentName(app, YMDataService.class), ((Service) service(YMDataService.class).get()).onBind(null));
		host.setComponentNameAndServiceForBindServiceForIntent(new Intent("").setClass(app, YiCaiPush.class),
				new ComponentName(app, YiCaiPush.class), ((Service) service(YiCaiPush.class).get()).onBind(null));
		startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, CStockHome.class), -1);
	}

	/** A second run: every activity and service ends, and the app's process state is dropped. */
	private void restart() throws Exception {
		while (!stack.isEmpty())
			end(stack.get(stack.size() - 1));
		for (ServiceController service : services.values())
			service.destroy();
		services.clear();
		for (Class c : new Class[] { YMDataServiceClient.class, SettingsDbHelper.class, GoodsDbHelper.class }) {
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		MBaseModule.settingsStore = null;
		MBaseModule.stockDb = null;
		AppConfig.isSubscribed = false;
		AppConfig.isBound = false;
		PacketHeader.session = 0;
		startProcess();
	}

	private ServiceController service(Class type) {
		ServiceController service = services.get(type);
		if (service == null) {
			service = Robolectric.buildService(type).create();
			services.put(type, service);
		}
		return service;
	}

	// ---- the host's part

	/** Lets the app run with the main looper's clock moving with real time until nothing happened for a second (at most 15 s). */
	private void settle() throws Exception {
		long end = System.currentTimeMillis() + 15000, quiet = System.currentTimeMillis();
		String last = state();
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - quiet < 1000) {
			run(100);
			String now = state();
			if (!now.equals(last)) {
				last = now;
				quiet = System.currentTimeMillis();
			}
		}
	}

	/** Runs the app and the host for about the given milliseconds. */
	private void run(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		do {
			Thread.sleep(10);
			long now = System.nanoTime();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - clock));
			clock = now;
			hostDuties();
		} while (System.currentTimeMillis() < end);
	}

	private void hostDuties() throws Exception {
		ShadowApplication host = shadowOf(app);
		for (ShadowActivity.IntentForResult started; (started = host.getNextStartedActivityForResult()) != null;)
			startActivity(started.intent, started.requestCode);
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (i < stack.size() && stack.get(i).activity.isFinishing())
				end(stack.get(i));
		}
		// the window focus: the top screen has it while no dialog or focusable popup is above it
		boolean covered = false;
		for (View window : windowsAbove())
			covered |= (((WindowManager.LayoutParams) window.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0;
		for (Running running : new ArrayList<Running>(stack)) {
			boolean focused = running == stack.get(stack.size() - 1) && !running.stopped && !covered;
			if (focused != running.focused) {
				running.focused = focused;
				running.controller.windowFocusChanged(focused);
			}
		}
		for (Intent intent; (intent = host.getNextStartedService()) != null;) {
			Class type = componentClass(intent, false);
			// Robolectric lists the binds among the starts: a bound service's intent without extras is a bind, which starts nothing
			boolean bind = intent.getExtras() == null && (type == YMDataService.class || type == YiCaiPush.class);
			if (type != null && !bind)
				service(type).withIntent(intent).startCommand(0, ++startId);
		}
		for (Intent intent; (intent = host.getNextStoppedService()) != null;) {
			Class type = componentClass(intent, false);
			// a bound service lives on while it is bound
			if (type != null && type != YMDataService.class && type != YiCaiPush.class && services.containsKey(type))
				services.remove(type).destroy();
		}
		connect();
		// the running task that the activity manager reports: its top is the screen shown
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
		if (!stack.isEmpty()) {
			tasks.add(new ActivityManager.RunningTaskInfo());
			tasks.get(0).topActivity = foreground().getComponentName();
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
		// a shown SurfaceView gets its surface: its holder's callbacks hear of it once
		for (Running running : new ArrayList<Running>(stack)) {
			for (View view : views(running.activity.getWindow().getDecorView(), true)) {
				if (view instanceof SurfaceView && view.isShown() && surfaces.add((SurfaceView) view)) {
					for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks())
						callback.surfaceCreated(((SurfaceView) view).getHolder());
				}
			}
		}
		// a renderer's page callbacks for each URL a WebView was told to load
		for (Running running : new ArrayList<Running>(stack)) {
			for (View view : views(running.activity.getWindow().getDecorView(), false)) {
				if (view instanceof WebView) {
					WebView web = (WebView) view;
					String url = shadowOf(web).getLastLoadedUrl();
					if (url != null && !url.equals(pages.get(web))) {
						pages.put(web, url);
						WebViewClient client = shadowOf(web).getWebViewClient();
						if (client != null) {
							client.onPageStarted(web, url, null);
							client.onPageFinished(web, url);
						}
					}
				}
			}
		}
	}

	/** The class of an intent's component in this app, or null for one outside it. */
	private Class componentClass(Intent intent, boolean activity) throws ClassNotFoundException {
		ComponentName component = intent.getComponent();
		if (component == null) {
			PackageManager manager = app.getPackageManager();
			ResolveInfo found = activity ? manager.resolveActivity(intent, 0) : manager.resolveService(intent, 0);
			if (found == null)
				return null;
			component = new ComponentName(found.resolvePackageName != null ? found.resolvePackageName : app.getPackageName(),
					activity ? found.activityInfo.name : found.serviceInfo.name);
		}
		if (!component.getPackageName().equals(app.getPackageName()))
			return null;
		return Class.forName(component.getClassName());
	}

	private void startActivity(Intent intent, int requestCode) throws Exception {
		Class type = componentClass(intent, true);
		if (type == null) {
			System.out.println("outside the app: " + intent);
			return;
		}
		int launchMode = app.getPackageManager().getActivityInfo(new ComponentName(app, type), 0).launchMode;
		boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
		boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
		Running top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		Running found = null;
		for (Running running : stack) {
			if (running.activity.getClass() == type && !running.activity.isFinishing())
				found = running;
		}
		if (found != null && (clearTop || singleTop && found == top)) {
			while (stack.get(stack.size() - 1) != found) {
				stack.get(stack.size() - 1).activity.finish();
				end(stack.get(stack.size() - 1));
			}
			if (singleTop || launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
				if (!found.stopped)
					found.controller.pause();
				found.controller.newIntent(intent);
				if (found.stopped)
					found.controller.restart();
				found.controller.resume();
				found.stopped = false;
				return;
			}
			found.activity.finish();
			end(found);
			top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		}
		if (top != null && !top.stopped)
			top.controller.pause();
		Running running = new Running();
		running.intent = intent;
		running.caller = top;
		running.requestCode = requestCode;
		running.controller = Robolectric.buildActivity(type, intent);
		running.activity = (Activity) running.controller.get();
		stack.add(running);
		running.controller.create();
		connect(); // as the sticky broadcast, queued at registration, comes before the replies to onCreate's requests
		running.controller.start().postCreate(null).resume().visible().topActivityResumed(true);
		if (top != null && !top.stopped && stack.contains(top)) {
			top.controller.stop();
			top.stopped = true;
		}
	}

	/** The connectivity broadcast is sticky: each receiver that registers for it gets it. */
	private void connect() {
		ShadowApplication host = shadowOf(app);
		Set<BroadcastReceiver> registered = Collections.newSetFromMap(new IdentityHashMap<BroadcastReceiver, Boolean>());
		List<ShadowApplication.Wrapper> fresh = new ArrayList<ShadowApplication.Wrapper>();
		for (ShadowApplication.Wrapper wrapper : host.getRegisteredReceivers()) {
			if (wrapper.intentFilter.matchAction(ConnectivityManager.CONNECTIVITY_ACTION)) {
				registered.add(wrapper.broadcastReceiver);
				if (!connected.contains(wrapper.broadcastReceiver))
					fresh.add(wrapper);
			}
		}
		connected.retainAll(registered);
		for (ShadowApplication.Wrapper wrapper : fresh) {
			connected.add(wrapper.broadcastReceiver);
			wrapper.broadcastReceiver.onReceive(wrapper.context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	/**
	 * An activity ends: it hands its result back, the one below it comes back, and it is destroyed,
	 * with the windows it left open (its dialogs), as the system removes them.
	 */
	private void end(Running ending) throws Exception {
		boolean wasTop = stack.get(stack.size() - 1) == ending;
		stack.remove(ending);
		if (!ending.stopped)
			ending.controller.pause();
		if (ending.caller != null && ending.requestCode >= 0 && stack.contains(ending.caller)) {
			ShadowActivity result = shadowOf(ending.activity);
			shadowOf(ending.caller.activity).receiveResult(ending.intent, result.getResultCode(), result.getResultIntent());
		}
		if (wasTop && !stack.isEmpty()) {
			Running below = stack.get(stack.size() - 1);
			if (below.stopped && !below.activity.isFinishing()) {
				below.controller.restart();
				below.controller.resume();
				below.stopped = false;
			}
		}
		if (!ending.stopped)
			ending.controller.stop();
		ending.controller.destroy();
		for (View window : windowsAbove()) {
			Activity owner = owner(window);
			if (owner != null && owner.isDestroyed())
				((WindowManager) owner.getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(window);
		}
	}

	// ---- the user's steps

	private void carryOut(String step) throws Exception {
		String[] words = step.split("\\s+");
		String verb = words[0];
		System.out.println();
		System.out.println("> " + step);
		shadowOf(Looper.getMainLooper()).idle();
		if (verb.equals("tap")) {
			tap(find(words[1]));
		} else if (verb.equals("type")) {
			View field = find(words[1]);
			field.requestFocus();
			((TextView) field).setText(step.substring(step.indexOf(words[1], 4) + words[1].length()).trim());
		} else if (verb.equals("item")) {
			int row = Integer.parseInt(words[words.length - 1]);
			AdapterView list = (AdapterView) (words.length > 2 ? find(words[1]) : firstShown(AdapterView.class));
			list.setSelection(row);
			shadowOf(Looper.getMainLooper()).idle();
			View rowView = list.getChildAt(row - list.getFirstVisiblePosition());
			list.performItemClick(rowView, row, list.getItemIdAtPosition(row));
		} else if (verb.equals("swipe")) {
			swipe(find(words[1]), words[2]);
		} else if (verb.equals("back")) {
			// the key goes to the top window: a dialog or popup when one is shown, else the screen
			View top = roots().get(0);
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (verb.equals("link")) {
			final String url = words[1];
			WebView web = firstShown(WebView.class);
			WebViewClient client = shadowOf(web).getWebViewClient();
			WebResourceRequest request = new WebResourceRequest() {
				public Uri getUrl() {
					return Uri.parse(url);
				}

				public boolean isForMainFrame() {
					return true;
				}

				public boolean isRedirect() {
					return false;
				}

				public boolean hasGesture() {
					return true;
				}

				public String getMethod() {
					return "GET";
				}

				public Map<String, String> getRequestHeaders() {
					return Collections.emptyMap();
				}
			};
			if (client == null || !client.shouldOverrideUrlLoading(web, request))
				web.loadUrl(url);
		} else if (verb.equals("js")) {
			Object bridge = shadowOf(firstShown(WebView.class)).getJavascriptInterface(words[1]);
			if (bridge == null)
				missing("script object " + words[1]);
			for (Method method : bridge.getClass().getMethods()) {
				if (method.getName().equals(words[2]) && method.getParameterTypes().length == words.length - 3) {
					Object[] args = new Object[words.length - 3];
					for (int i = 0; i < args.length; i++)
						args[i] = value(method.getParameterTypes()[i], words[i + 3]);
					// the page's script reaches the object's methods whatever its class's access
					method.setAccessible(true);
					method.invoke(bridge, args);
					return;
				}
			}
			missing("script method " + words[1] + "." + words[2]);
		} else if (verb.equals("notice")) {
			List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
			int n = Integer.parseInt(words[1]);
			if (n >= posted.size())
				missing("notification " + n);
			posted.get(n).contentIntent.send();
		} else if (verb.equals("open")) {
			Intent intent = new Intent(app, Class.forName(words[1])).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			for (int i = 2; i < words.length; i++)
				intent.putExtra(words[i].substring(0, words[i].indexOf('=')), words[i].substring(words[i].indexOf('=') + 1));
			startActivity(intent, -1);
		} else if (verb.equals("restart")) {
			restart();
		} else if (verb.equals("wait")) {
			run((long) (Double.parseDouble(words[1]) * 1000));
		} else {
			fail("unknown step: " + step);
		}
	}

	private static Object value(Class type, String text) {
		if (type == int.class)
			return Integer.valueOf(text);
		if (type == long.class)
			return Long.valueOf(text);
		if (type == boolean.class)
			return Boolean.valueOf(text);
		if (type == double.class)
			return Double.valueOf(text);
		return text;
	}

	private static void missing(String what) {
		System.out.println("not there: " + what);
		fail("not there: " + what);
	}

	/** A finger's tap at the view's centre, through its window. */
	private void tap(View view) {
		// a view scrolled out of sight is scrolled in first, as a user would
		if (!view.getGlobalVisibleRect(new Rect())) {
			view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
			shadowOf(Looper.getMainLooper()).idle();
		}
		int[] at = new int[2];
		view.getLocationInWindow(at);
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			view.performClick();
			return;
		}
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		View root = view.getRootView();
		root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A finger's drag across the view. */
	private void swipe(View view, String direction) throws Exception {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float w = view.getWidth(), h = view.getHeight();
		float x0 = at[0] + w / 2, y0 = at[1] + h / 2, x1 = x0, y1 = y0;
		if (direction.equals("left")) {
			x0 = at[0] + w * 0.8f;
			x1 = at[0] + w * 0.2f;
		} else if (direction.equals("right")) {
			x0 = at[0] + w * 0.2f;
			x1 = at[0] + w * 0.8f;
		} else if (direction.equals("up")) {
			y0 = at[1] + h * 0.8f;
			y1 = at[1] + h * 0.2f;
		} else {
			y0 = at[1] + h * 0.2f;
			y1 = at[1] + h * 0.8f;
		}
		View root = view.getRootView();
		long down = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++) {
			run(16);
			root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
	}

	// ---- what the user sees

	private Activity foreground() {
		return stack.get(stack.size() - 1).activity;
	}

	private Activity tabActivity() {
		Activity top = foreground();
		return top instanceof ActivityGroup ? ((ActivityGroup) top).getLocalActivityManager().getCurrentActivity() : null;
	}

	/** The windows shown above the screen (dialogs, popups), the top one first. */
	private List<View> windowsAbove() throws Exception {
		Class global = Class.forName("android.view.WindowManagerGlobal");
		Object manager = global.getMethod("getInstance").invoke(null);
		Field viewsField = global.getDeclaredField("mViews"), paramsField = global.getDeclaredField("mParams");
		viewsField.setAccessible(true);
		paramsField.setAccessible(true);
		List<View> windows = new ArrayList<View>();
		List views = (List) viewsField.get(manager), params = (List) paramsField.get(manager);
		for (int i = 0; i < views.size(); i++) {
			View root = (View) views.get(i);
			if (((WindowManager.LayoutParams) params.get(i)).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION && root.isShown()
					&& !behind(root))
				windows.add(0, root);
		}
		return windows;
	}

	/** Whether the window (a dialog) is of a stopped activity, or of the tab of one: the system hides it. */
	private boolean behind(View window) {
		for (Activity owner = owner(window); owner != null; owner = owner.getParent())
			for (Running running : stack)
				if (running.activity == owner && running.stopped)
					return true;
		return false;
	}

	/** The activity whose window (a dialog) this is, or null. */
	private static Activity owner(View window) {
		Context context = window.getContext();
		while (context instanceof ContextWrapper && !(context instanceof Activity))
			context = ((ContextWrapper) context).getBaseContext();
		return context instanceof Activity ? (Activity) context : null;
	}

	/** The views to search, in order: the top window above the screen first, then the screen, then its tab. */
	private List<View> roots() throws Exception {
		List<View> roots = windowsAbove();
		roots.add(foreground().getWindow().getDecorView());
		return roots;
	}

	/** The shown views under root in tree order; the tab activity's come after the screen's own. */
	private List<View> views(View root, boolean shownOnly) {
		List<View> found = new ArrayList<View>(), tab = new ArrayList<View>();
		Activity inner = tabActivity();
		collect(root, inner == null ? null : inner.getWindow().getDecorView(), found, tab, shownOnly);
		found.addAll(tab);
		return found;
	}

	private static void collect(View view, View tabRoot, List<View> found, List<View> tab, boolean shownOnly) {
		if (shownOnly && view.getVisibility() != View.VISIBLE)
			return;
		if (view == tabRoot) {
			collect(view, null, tab, tab, shownOnly);
			return;
		}
		found.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), tabRoot, found, tab, shownOnly);
		}
	}

	/**
	 * The first shown view named by its id, else by its text, else by its drawable's name; one on the
	 * screen before one scrolled off it (as the other pages of a pager are).
	 */
	private View find(String name) throws Exception {
		List<View> all = new ArrayList<View>(), offScreen = new ArrayList<View>();
		for (View root : roots())
			all.addAll(views(root, true));
		for (View view : all)
			if (!view.getGlobalVisibleRect(new Rect()))
				offScreen.add(view);
		all.removeAll(offScreen);
		all.addAll(offScreen);
		for (View view : all)
			if (view.isShown() && name.equals(idName(view)))
				return view;
		for (View view : all)
			if (view.isShown() && view instanceof TextView && name.equals(shownText((TextView) view)))
				return view;
		for (View view : all)
			if (view.isShown() && drawableNames(view).contains(name))
				return view;
		missing(name);
		return null;
	}

	private <T extends View> T firstShown(Class<T> type) throws Exception {
		for (View root : roots())
			for (View view : views(root, true))
				if (type.isInstance(view) && view.isShown())
					return type.cast(view);
		missing("a shown " + type.getSimpleName());
		return null;
	}

	private String idName(View view) {
		try {
			return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String shownText(TextView view) {
		CharSequence text = view.getText();
		if (text == null || text.length() == 0)
			text = view.getHint();
		return text == null ? "" : text.toString().trim();
	}

	private List<String> drawableNames(View view) {
		List<Drawable> drawables = new ArrayList<Drawable>();
		drawables.add(view.getBackground());
		if (view instanceof ImageView)
			drawables.add(((ImageView) view).getDrawable());
		if (view instanceof TextView)
			Collections.addAll(drawables, ((TextView) view).getCompoundDrawables());
		if (view.getClass().getSimpleName().equals("IconTextView")) // draws its own drawable
			drawables.add((Drawable) org.robolectric.util.ReflectionHelpers.getField(view, "drawable"));
		List<String> names = new ArrayList<String>();
		for (Drawable drawable : drawables) {
			if (drawable != null) {
				int id = ((ShadowDrawable) org.robolectric.shadow.api.Shadow.extract(drawable)).getCreatedFromResId();
				try {
					if (id != 0 && id != -1)
						names.add(app.getResources().getResourceEntryName(id));
				} catch (RuntimeException e) {
				}
			}
		}
		return names;
	}

	/** The texts shown in a window, in screen order (top to bottom, then left to right). */
	private List<String> texts(View root) {
		List<View> shown = new ArrayList<View>();
		for (View view : views(root, true)) {
			if (view.isShown() && view.getGlobalVisibleRect(new Rect()) && (view instanceof TextView && shownText((TextView) view).length() > 0
					|| view instanceof ImageView && view.isClickable() && !drawableNames(view).isEmpty()))
				shown.add(view);
		}
		final Map<View, int[]> places = new IdentityHashMap<View, int[]>();
		for (View view : shown) {
			int[] at = new int[2];
			view.getLocationOnScreen(at);
			places.put(view, at);
		}
		Collections.sort(shown, new Comparator<View>() {
			public int compare(View a, View b) {
				int[] p = places.get(a), q = places.get(b);
				return p[1] != q[1] ? p[1] - q[1] : p[0] - q[0];
			}
		});
		List<String> texts = new ArrayList<String>();
		for (View view : shown)
			texts.add(view instanceof TextView ? shownText((TextView) view).replace('\n', ' ') : "[" + drawableNames(view).get(0) + "]");
		return texts;
	}

	/** What settle watches for a change. */
	private String state() throws Exception {
		// a playing video's running time (its clock and seek bar) is no change to wait for
		for (ShadowMediaPlayer player : players)
			if (player.getState() == ShadowMediaPlayer.State.STARTED)
				return "a video plays";
		StringBuilder state = new StringBuilder();
		for (Running running : stack)
			state.append(running.activity.getClass().getName()).append(running.stopped);
		state.append(tabActivity()).append(ShadowToast.shownToastCount()).append(pages.values());
		for (View root : roots()) {
			state.append(texts(root));
			for (View view : views(root, true))
				if (view instanceof ProgressBar)
					state.append(((ProgressBar) view).getProgress());
		}
		return state.toString();
	}

	private void show(String step) throws Exception {
		System.out.println("== " + String.format("%02d", screen) + " " + step);
		if (stack.isEmpty()) {
			System.out.println("no activity is running");
			return;
		}
		Activity top = foreground(), tab = tabActivity();
		System.out.println("screen: " + top.getClass().getSimpleName() + (tab == null ? "" : ", tab: " + tab.getClass().getSimpleName()));
		List<View> above = windowsAbove();
		View decor = top.getWindow().getDecorView();
		System.out.println("texts: " + String.join(" | ", texts(decor)));
		for (View window : above)
			System.out.println("window: " + String.join(" | ", texts(window)));
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		for (; notifications < posted.size(); notifications++) {
			Bundle extras = posted.get(notifications).extras;
			String text = extras.getCharSequence(Notification.EXTRA_TITLE) + " " + extras.getCharSequence(Notification.EXTRA_TEXT);
			System.out.println("notification " + notifications + ": " + (extras.containsKey(Notification.EXTRA_TITLE) ? text : "(no text)"));
		}
		for (View root : roots())
			for (View view : views(root, true))
				if (view instanceof WebView && view.isShown())
					System.out.println("web page: " + shadowOf((WebView) view).getLastLoadedUrl());
		// the screen's picture: the activity's window, then the windows above it
		Bitmap picture = Bitmap.createBitmap(decor.getWidth() > 0 ? decor.getWidth() : 720, decor.getHeight() > 0 ? decor.getHeight() : 1280,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		decor.draw(canvas);
		for (int i = above.size() - 1; i >= 0; i--) {
			View window = above.get(i);
			if ((((WindowManager.LayoutParams) window.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0)
				canvas.drawColor(0x99000000);
			WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
			Rect place = new Rect();
			Gravity.apply(params.gravity, window.getWidth(), window.getHeight(), new Rect(0, 0, picture.getWidth(), picture.getHeight()),
					params.x, params.y, place);
			canvas.save();
			canvas.translate(place.left, place.top);
			window.draw(canvas);
			canvas.restore();
		}
		File file = new File("target/screens/" + String.format("%02d", screen++) + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("picture: " + file);
	}
}

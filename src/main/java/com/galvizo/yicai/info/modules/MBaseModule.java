/*
 * Shared base activity for the app's screens. It moves settings between the databases and static
 * AppConfig fields, queues HTTP requests for news info, stock info, push registration, ad images
 * and upgrade checks, and turns their JSON replies into AppConfig state, dialogs and calls to
 * subclass hooks. Requests name their success and error handlers as strings on this instance, so
 * those method names and parameter types must stay in step with the strings. onCreate fixes the
 * startup order: saved state, settings, onPreLoad, the info host, initViews, handleIntent,
 * onPrepare, initData, then the network receiver and a delayed update task. Quote and
 * optional-stock calls go through the YMDataServiceClient, and much of the state lives in static
 * fields shared by every module instance.
 */
package com.galvizo.yicai.info.modules;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvizo.http.data.DataManager;
import com.galvizo.http.data.user.CUserInfo;
import com.galvizo.http.data.user.CUserOptionalStockInfo;
import com.galvizo.http.pack.param.YMDataParam;
import com.galvizo.http.pack.param.YMLoginDataParam;
import com.galvizo.http.pack.param.quote.YMUpdateZXGParam;
import com.galvizo.http.service.YMDataServiceClient;
import com.galvizo.cache.FileCache;
import com.galvizo.protocol.BitmapRequest;
import com.galvizo.protocol.CacheEntry;
import com.galvizo.protocol.GoodsRequest;
import com.galvizo.protocol.ResultMessage;
import com.galvizo.protocol.SelfSelectListRequest;
import com.galvizo.protocol.SelfSelectResponse;
import com.galvizo.protocol.SessionInitRequest;
import com.galvizo.protocol.StringRequest;
import com.galvizo.protocol.UpdateCheckResponse;
import com.galvizo.protocol.UrlCachedRequest;
import com.galvizo.protocol.http.HttpRequestQueue;
import com.galvizo.protocol.http.RequestParams;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.CodeMessage;
import com.galvizo.yicai.StockQuote;
import com.galvizo.yicai.ctrl.FormatTextView;
import com.galvizo.yicai.data.DataWriter;
import com.galvizo.yicai.data.GoodsDbHelper;
import com.galvizo.yicai.data.ListEntry;
import com.galvizo.yicai.data.QuoteValueRenderer;
import com.galvizo.yicai.data.SettingsDbHelper;
import com.galvizo.yicai.data.NamePair;
import com.galvizo.yicai.data.StockSearcher;
import com.galvizo.yicai.data.minute.InfoItem;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.YiCaiInfo;
import com.galvizo.yicai.info.util.CommonUtils;
import com.galvizo.yicai.info.util.NumberParser;
import com.galvizo.yicai.info.views.VTitleBar;
import com.galvizo.yicai.main.CStockHome;
import com.galvizo.yicai.service.YiCaiPush;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base activity for all information modules. Extends ActivityGroup to host
 * sub-views. Provides shared infrastructure for:
 * - Stock data request/response handling (info, quotes, optional stocks)
 * - Dialog management (progress, alerts, tip popups)
 * - Network request lifecycle (submit, retry, error handling)
 * - Push notification service binding
 */
public abstract class MBaseModule extends ActivityGroup {
	/**
	 * Static, so one value is seen by every module; isLoggedIn returns it.
	 */
	public static boolean loginState = false;
	/**
	 * Holds the upgrade package location as text; downloadFile takes the file name from what
	 * follows its last slash and writes nothing while this is null.
	 */
	protected static TextHolder upgradeInfo = null;
	/**
	 * Date patterns shared with the date helpers: secondDateFormat is what isDateAfterOrEqual,
	 * isDateBeforeOrEqual and fillNewsTitles parse, while minuteDateFormat drops the seconds.
	 */
	public static String minuteDateFormat = "yyyy-MM-dd HH:mm";
	public static String emptyText = "";
	public static String emptyValue = "";
	public static String emptyLabel = "";
	public static String displayFormat = emptyText;
	public static String secondDateFormat = "yyyy-MM-dd HH:mm:ss";
	/**
	 * The list entry most recently passed to requestBengbengEntry; being static, it outlives the
	 * module that set it.
	 */
	public static ListEntry currentAdRequest = null;
	/**
	 * Database helpers opened lazily by initAppData and shared by all modules through these static
	 * fields.
	 */
	public static GoodsDbHelper stockDb = null;
	public static SettingsDbHelper settingsStore = null;
	static int instanceCount = 0;

	public static void resetDefaults() {
	}

	public static void resetCache() {
	}

	protected HttpRequestQueue mainRequests;
	private HttpRequestQueue stockInfoRequests;
	protected StockSearcher searchIndex = null;
	protected String refreshKey = null;
	protected String appendKey = null;
	protected int tabIndex = -1;
	protected View detailView = null;
	protected ConnectivityManager connectivityManager = null;
	private ConnectionChangeReceiver networkReceiver;
	/**
	 * Destination list for the one-argument onStockInfoResponse; it is cleared and refilled with
	 * parsed news items each time a stock info reply carries data.
	 */
	protected Vector stockList = new Vector();
	private final String needUpdateKey = "key_isNeedUpdate";
	private boolean checkingUpgrade = false;
	protected ProgressDialog progressDialog = null;
	/**
	 * Default vendor id; onCreate overwrites it from the bundled conf.db asset, and it is sent as
	 * the vendor parameter of info, upgrade, image and push URLs.
	 */
	public int vendorId = 634;
	public String vendorName = "";
	/**
	 * Sent as the arch parameter by appendCommonParams, the image info request and buildInfoUrl,
	 * and as n_platform by the upgrade check.
	 */
	public int platformId = 10;
	public String upgradeUrl = null;
	public Bitmap adBitmap = null;
	protected boolean loginRequired = false;
	/**
	 * Each show of a tip dialog replaces these with a new Dialog, so they point at the newest one.
	 */
	public Dialog primaryTipDialog = null;
	public Dialog secondaryTipDialog = null;
	public String deviceName;
	/**
	 * Push index parsed from the push registration reply; an empty value or "-1" makes
	 * onPushRequestSuccess stop the push service.
	 */
	public String pushIndex = "";
	public HttpRequestQueue pushRequests = null;
	/**
	 * Full JSON of the last reply seen by parseInfoIndex, stored before parsing; onLoginResponse
	 * forwards it to YiCaiInfo when the home screen logs in.
	 */
	public String lastInfoJson = "";
	public boolean isDownloadingDummy = true;
	private Dialog errorDialog;
	public HttpRequestQueue bengbengRequests = new HttpRequestQueue();
	/**
	 * Main-thread handler used to post the session task after login and the delayed module update
	 * task.
	 */
	Handler uiHandler = new UpgradeMessageHandler(this);
	public boolean initialized = true;
	HttpURLConnection downloadConnection = null;
	boolean isDownloading = false;
	/**
	 * Deferred task posted on uiHandler after a successful login.
	 */
	private Runnable sessionRunnable = new DeferredModuleTask(this);
	protected GoodsRequest httpTask;
	Intent pushIntent = new Intent("");
	private Handler messengerHandler = new MessengerReplyHandler(this);
	/**
	 * Reply target put into messages sent to the push service, so its answers reach
	 * messengerHandler.
	 */
	private Messenger messenger = new Messenger(messengerHandler);
	/**
	 * True only between a successful bindService in onResume and the unbind in onPause;
	 * sendServiceMessage does nothing while false.
	 */
	private boolean serviceBound = false;
	Messenger serviceMessenger = null;
	private ServiceConnection pushConnection = new ModuleServiceConnection(this);
	/**
	 * Cleared by sendPendingParams before it sends the quote parameter requests.
	 */
	public boolean isRequesting = false;
	public boolean canShowDialog = false;

	/** Creates an AlertDialog with the given title, message, and a positive button */
	private AlertDialog showAlertDialog(String title, String message, String buttonText, DialogInterface.OnClickListener listener, boolean cancelable) {
		// The dialog is shown before it is returned, so callers can attach a dismiss listener to
		// the live instance, as onLoginResponse and onOperZXGResponse do.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title).setMessage(message).setCancelable(cancelable).setPositiveButton(buttonText, listener);
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	/** Gives other classes of this package access to the hierarchy method lookup */
	static Method lookupMethod(MBaseModule module, Class clazz, String methodName, Object param) {
		// Static bridge: the lookup itself is a private instance method, so other classes of the
		// package reach it through a module.
		return module.findMethodInHierarchy(clazz, methodName, param);
	}

	/** Walks the class hierarchy to find a declared method by name and parameter type */
	private Method findMethodInHierarchy(Class clazz, String methodName, Object param) {
		Method method;
		try {
			// getDeclaredMethod matches the exact runtime class of param, so a method declared
			// with a supertype or interface parameter is not found at this level and the search
			// moves to the superclass.
			method = clazz.getDeclaredMethod(methodName, param.getClass());
			if (method != null) {
				return method;
			}
		} catch (SecurityException | NoSuchMethodException e) {
			return findMethodInHierarchy(clazz.getSuperclass(), methodName, param);
		} catch (Throwable e) {
			findMethodInHierarchy(clazz.getSuperclass(), methodName, param);
			throw e;
		}
		method = findMethodInHierarchy(clazz.getSuperclass(), methodName, param);
		return method;
	}

	/** Reads /proc/cpuinfo and returns key-value pairs */
	private static Map readCpuInfo() {
		// Runs cat on /proc/cpuinfo as a child process and gathers its output before parsing; an
		// IOException returns the map as filled so far, which is empty when reading failed.
		Map cpuInfo = new HashMap();
		String content = "";
		try {
			String[] command = { "/system/bin/cat", "/proc/cpuinfo" };
			ProcessBuilder processBuilder = new ProcessBuilder(command);
			Process process = processBuilder.start();
			InputStream inputStream = process.getInputStream();
			byte[] buffer = new byte[1024];
			while (inputStream.read(buffer) != -1) {
				content += new String(buffer);
			}
			String[] lines = content.split("");
			for (int i = 0; i < lines.length; i++) {
				String line = lines[i].trim();
				// Blank pieces and pieces without a colon carry no key and are skipped.
				if (line.length() == 0) {
					continue;
				}
				int colonIndex = line.indexOf(":");
				if (colonIndex < 0) {
					continue;
				}
				// Keys are trimmed and upper-cased, so getPhoneDeviceId can look up SERIAL
				// whatever case the entry uses.
				String key = line.substring(0, colonIndex).trim().toUpperCase();
				String value = line.substring(colonIndex + 1).trim();
				cpuInfo.put(key, value);
			}
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return cpuInfo;
	}

	/** Fills a tip dialog with title, content, and optional action buttons */
	private void fillTipDialog(Dialog dialog, String title, String content, String buttonText1, String buttonText2, View.OnClickListener[] clickListeners) {
		// Each call inflates a fresh layout, so the dialog's previous content is replaced rather
		// than updated.
		ViewGroup dialogLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.tipshowlayout, null);
		LinearLayout titleLayout = (LinearLayout) dialogLayout.findViewById(R.id.title_layout);
		// The dialog is shown first; its window content and size are applied afterwards to the
		// showing window.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		FrameLayout selectedOne = (FrameLayout) dialogLayout.findViewById(R.id.selectedone);
		int screenWidth = getScreenWidth();
		int screenHeight = getScreenHeight();
		if (dialogLayout != null) {
			dialog.getWindow().setContentView(dialogLayout);
		}
		// Sizes the window to the whole screen as measured by getScreenWidth and getScreenHeight.
		dialog.getWindow().setLayout(screenWidth, screenHeight);
		if (titleLayout != null) {
			// A null title hides the whole title row; any other text, even an empty one, keeps the
			// row visible.
			if (title == null) {
				titleLayout.setVisibility(View.GONE);
			} else {
				((TextView) dialogLayout.findViewById(R.id.tipbywarm)).setText(title);
			}
		}
		FormatTextView textView = (FormatTextView) dialogLayout.findViewById(R.id.format_textview);
		textView.highlighted = false;
		textView.textColor = Color.BLACK;
		textView.setTextSize(19.0f);
		// Measures the same four-space-indented text that is shown, so the height choice matches
		// what the view draws.
		adjustTextViewHeight("    " + content, textView);
		if (content != null) {
			textView.setText("    " + content);
		}
		LinearLayout others = (LinearLayout) dialogLayout.findViewById(R.id.second);
		TextView othersText = null;
		// The two-button layout needs both texts non-null; otherwise one button shows buttonText1,
		// or buttonText2 when the first is null.
		if (buttonText1 != null) {
			othersText = (TextView) dialogLayout.findViewById(R.id.others);
		}
		if (buttonText1 != null && buttonText2 != null) {
			if (othersText != null) {
				othersText.setText(buttonText1);
				othersText.setVisibility(View.VISIBLE);
				if (others != null) {
					selectedOne.bringChildToFront(others);
				}
				// The click wrappers receive the whole listener array; which entry each one calls
				// is decided inside them.
				othersText.setOnClickListener(new FirstListenerClickListener(this, clickListeners));
			}
			TextView shutupText2 = null;
			if (buttonText2 != null) {
				shutupText2 = (TextView) dialogLayout.findViewById(R.id.shutup2);
			}
			if (shutupText2 != null) {
				shutupText2.setText(buttonText2);
				shutupText2.setVisibility(View.VISIBLE);
				shutupText2.setOnClickListener(new SecondListenerClickListener(this, clickListeners));
			}
		} else {
			// Single-button case: the second row is hidden and the first row with the shutup
			// button is brought forward.
			others.setVisibility(View.GONE);
			LinearLayout frist = (LinearLayout) dialogLayout.findViewById(R.id.frist);
			if (frist != null) {
				selectedOne.bringChildToFront(frist);
			}
			TextView firstText = (TextView) dialogLayout.findViewById(R.id.shutup);
			if (firstText != null) {
				if (buttonText1 != null) {
					firstText.setText(buttonText1);
				} else {
					firstText.setText(buttonText2);
				}
				firstText.setVisibility(View.VISIBLE);
				if (others != null) {
					selectedOne.bringChildToFront(others);
				}
				firstText.setOnClickListener(new MultiClickListener(this, clickListeners));
			}
		}
	}

	/** Loads user settings from the database into AppConfig static fields */
	public static void initAppData(Context context) {
		// The flag is set first, and onCreate skips this method while it stays true.
		AppConfig.isChecked = true;
		// Tables are opened and created only the first time; later calls reuse the static helpers.
		if (stockDb == null) {
			stockDb = GoodsDbHelper.getInstance(context);
			stockDb.createTable();
		}
		if (settingsStore == null) {
			settingsStore = SettingsDbHelper.getInstance(context);
			settingsStore.createSettingsTable();
		}
		// A null query result becomes an empty list so callers can iterate without checks.
		AppConfig.stockList = stockDb.queryGoods();
		if (AppConfig.stockList == null) {
			AppConfig.stockList = new Vector();
		}
		AppConfig.extraParams = settingsStore.loadAllSettings();
		// No stored settings: AppConfig keeps its defaults and the rest of the loading is skipped.
		if (AppConfig.extraParams == null) {
			AppConfig.extraParams = new HashMap();
			return;
		}
		AppConfig.refreshLimit = Integer.parseInt((String) AppConfig.extraParams.get("key_refreshtime"));
		if ("1".equals((String) AppConfig.extraParams.get("key_offlinedownload"))) {
			AppConfig.offlineDownload = true;
		} else {
			AppConfig.offlineDownload = false;
		}
		// Key names do not match their fields: key_username holds publicKeyPath, key_password
		// holds accountEmail and key_deadline holds accountNick, mirroring saveAppSettings.
		AppConfig.publicKeyPath = (String) AppConfig.extraParams.get("key_username");
		AppConfig.accountEmail = (String) AppConfig.extraParams.get("key_password");
		AppConfig.accountNick = (String) AppConfig.extraParams.get("key_deadline");
		// Each NumberParser read passes the current AppConfig value as the fallback for missing or
		// unparsable text.
		AppConfig.userLevel = NumberParser.parseInt((String) AppConfig.extraParams.get(AppConfig.keyProduct), AppConfig.userLevel);
		AppConfig.productType = NumberParser.parseInt((String) AppConfig.extraParams.get(AppConfig.keyUserType), AppConfig.productType);
		AppConfig.userType = NumberParser.parseInt((String) AppConfig.extraParams.get(AppConfig.keyUserStatus), AppConfig.userType);
		AppConfig.newsTextSize = NumberParser.parseInt((String) AppConfig.extraParams.get("key_newsdetail_textsize"), AppConfig.newsTextSize);
		if ("1".equals((String) AppConfig.extraParams.get("key_firstuse"))) {
			AppConfig.firstUse = true;
		} else {
			AppConfig.firstUse = false;
		}
		// The theme flags are stored inverted: "1" means lightTheme false and themeAuto false,
		// matching the "0"/"1" choice in saveAppSettings.
		if ("1".equals((String) AppConfig.extraParams.get("key_theme"))) {
			AppConfig.lightTheme = false;
		} else {
			AppConfig.lightTheme = true;
		}
		if ("1".equals((String) AppConfig.extraParams.get("key_theme_auto"))) {
			AppConfig.themeAuto = false;
		} else {
			AppConfig.themeAuto = true;
		}
		String shakeTimes = (String) AppConfig.extraParams.get("key_dianjing_shaketimes");
		if (shakeTimes != null) {
			AppConfig.shakeCount = Integer.valueOf(shakeTimes);
		}
		AppConfig.lastShakeTime = (String) AppConfig.extraParams.get("key_dianjing_lastshaketime");
		// The shake counter restarts when the last shake was on another calendar day; a stored
		// count of 3 from the previous day becomes 0.
		if (AppConfig.lastShakeTime != null && isDifferentDay(AppConfig.lastShakeTime)) {
			AppConfig.shakeCount = 0;
		}
		AppConfig.lastAdImageUrl = (String) AppConfig.extraParams.get("key_yicai_lastadimageurl");
		AppConfig.infoTime = (String) AppConfig.extraParams.get("key_info_time");
		// Only an explicit "0" turns push off, so a missing key leaves push enabled;
		// key_str_freeandexpiredclicked below follows the same rule for hasNews.
		if ("0".equals((String) AppConfig.extraParams.get("key_push"))) {
			AppConfig.pushEnabled = false;
		} else {
			AppConfig.pushEnabled = true;
		}
		AppConfig.strokeContent = (String) AppConfig.extraParams.get("key_str_strokecontent");
		AppConfig.strokeCount = (String) AppConfig.extraParams.get("key_str_strokecount");
		AppConfig.savedVersion = (String) AppConfig.extraParams.get("key_sql_version");
		YiCaiInfo.dianJingIdx = (String) AppConfig.extraParams.get("key_dianjing_shake_idx");
		if ("0".equals((String) AppConfig.extraParams.get("key_str_freeandexpiredclicked"))) {
			AppConfig.hasNews = false;
		} else {
			AppConfig.hasNews = true;
		}
	}

	/** Populates news title and time text fields from an info list */
	private static void fillNewsTitles(View parent, Vector newsList) {
		if (parent != null) {
			// Three fixed rows: at most the first three items are shown, and rows beyond the list
			// size keep their old text.
			TextView[] newsTitles = new TextView[3];
			TextView[] newsTimes = new TextView[3];
			newsTitles[0] = (TextView) parent.findViewById(R.id.item_detail_newstitle1);
			newsTitles[1] = (TextView) parent.findViewById(R.id.item_detail_newstitle2);
			newsTitles[2] = (TextView) parent.findViewById(R.id.item_detail_newstitle3);
			newsTimes[0] = (TextView) parent.findViewById(R.id.item_detail_newstime1);
			newsTimes[1] = (TextView) parent.findViewById(R.id.item_detail_newstime2);
			newsTimes[2] = (TextView) parent.findViewById(R.id.item_detail_newstime3);
			int i = 0;
			while (i < newsList.size() && i < 3) {
				InfoItem item = (InfoItem) newsList.get(i);
				newsTitles[i].setText(item.getTitle());
				String dateStr = item.getDate();
				// Dates arrive in secondDateFormat and are rewritten with displayFormat.
				newsTimes[i].setText(CommonUtils.formatDate(dateStr, secondDateFormat, displayFormat));
				i++;
			}
		}
	}

	/** Replaces the optional stock list with the user's stocks, falling back to two defaults */
	public static void applyOptionalStocks(CUserOptionalStockInfo dataObj) {
		// The list is cleared before filling, so the server set fully replaces the local one; each
		// code gets "--" as a name placeholder.
		AppConfig.stockList.clear();
		Iterator iter = dataObj.optionalStockIds.iterator();
		while (iter.hasNext()) {
			Integer sID = (Integer) iter.next();
			AppConfig.stockList.add(new CodeMessage(sID.intValue(), "--"));
		}
		// An empty server list falls back to two fixed codes, so the optional list is never left
		// empty.
		if (AppConfig.stockList.size() == 0) {
			AppConfig.stockList.add(new CodeMessage(1, ""));
			AppConfig.stockList.add(new CodeMessage(1399001, ""));
		}
	}

	/** Builds the push registration request; only the home, login and info screens submit it */
	static void requestPushRegistration(MBaseModule module) {
		String url = module.buildInfoUrl();
		StringRequest request = new StringRequest();
		request.setUrl(url);
		// Caching is disabled so each registration reaches the server.
		request.disableCache();
		request.setSuccessCallback(module, "onPushRequestSuccess");
		request.setErrorCallback(module, "onPushRequestError");
		if (module instanceof CStockHome || module instanceof MLogin || module instanceof YiCaiInfo) {
			if (module.pushRequests == null) {
				module.pushRequests = new HttpRequestQueue();
			}
			// Cancelling first leaves at most one registration pending on this module's push
			// queue; onPushRequestSuccess later cancels and drops the queue.
			module.pushRequests.cancelAll();
			module.pushRequests.addRequest(request);
		}
	}

	public static void setTitleBarText(VTitleBar titleBar, String newTitle, int color) {
		if (titleBar != null) {
			titleBar.setTitleWithBackground(newTitle, color);
		}
	}

	/** Dynamically adjusts text view height based on measured text width */
	private static void adjustTextViewHeight(String text, FormatTextView tv) {
		// The paint size 19 is the same number fillTipDialog passes to setTextSize; text narrower
		// than 2.5 times maxWidth gets a fixed height of 200, longer text wraps. Example: maxWidth
		// 300 gives a threshold of 750, so text measuring 600 gets the fixed height.
		TextPaint paint = new TextPaint();
		paint.setTextSize(19.0f);
		float dWidth = paint.measureText(text);
		if (dWidth < tv.maxWidth * 2.5d) {
			tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200));
		} else {
			tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/** Returns true if the calendar day of the given date string differs from today's */
	public static boolean isDifferentDay(String dateStr) {
		// Null and empty input count as the same day, so initAppData keeps the shake count.
		if (dateStr == null) {
			return false;
		}
		if (dateStr != null && dateStr.length() == 0) {
			return false;
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String newDay = df.format(new Date(System.currentTimeMillis()));
		try {
			Date lastDay = df.parse(dateStr);
			// Only the first ten characters, the yyyy-MM-dd part, are compared, so times within
			// one day never differ; a non-zero comparison in either direction means another day.
			int result = Math.abs(newDay.substring(0, 10).compareTo(df.format(lastDay).substring(0, 10)));
			if (result > 0) {
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	/** Returns true if dateStr1 is equal to or after dateStr2 */
	public static boolean isDateAfterOrEqual(String dateStr1, String dateStr2) {
		// Slashes become dashes in both strings when either has one, so slash-separated dates
		// parse with the dash pattern.
		if (dateStr1.contains("/") || dateStr2.contains("/")) {
			dateStr1 = dateStr1.replace("/", "-");
			dateStr2 = dateStr2.replace("/", "-");
		}
		SimpleDateFormat df1 = new SimpleDateFormat(secondDateFormat);
		SimpleDateFormat df2 = new SimpleDateFormat(secondDateFormat);
		try {
			Date day1 = df1.parse(dateStr1);
			Date day2 = df2.parse(dateStr2);
			// Equal instants count as after-or-equal; unparsable input falls through to false.
			if (day1.getTime() >= day2.getTime()) {
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	/** Registers a BroadcastReceiver for connectivity changes */
	private void registerNetworkReceiver() {
		// The receiver object is reused if present; onPause unregisters and nulls it, so onResume
		// creates a new one.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		if (networkReceiver == null) {
			networkReceiver = new ConnectionChangeReceiver(this);
		}
		this.registerReceiver(networkReceiver, filter);
	}

	/** Persists all user settings and optional stocks to the databases */
	public static void saveAppSettings(Context context) {
		// Opens the database helpers on first use so settings can be saved before initAppData has
		// run.
		if (CStockHome.stockDb == null) {
			CStockHome.stockDb = GoodsDbHelper.getInstance(context);
			CStockHome.stockDb.createTable();
		}
		if (CStockHome.settingsStore == null) {
			CStockHome.settingsStore = SettingsDbHelper.getInstance(context);
			CStockHome.settingsStore.createSettingsTable();
		}
		if (AppConfig.extraParams == null) {
			AppConfig.extraParams = new HashMap();
		}
		// Every value is written as text, in the same encodings initAppData reads back.
		AppConfig.extraParams.put("key_refreshtime", String.valueOf(AppConfig.refreshLimit));
		AppConfig.extraParams.put("key_offlinedownload", AppConfig.offlineDownload ? "1" : "0");
		// When the account is not bound, empty strings replace the stored identity fields instead
		// of keeping old ones.
		if (AppConfig.isBound) {
			AppConfig.extraParams.put("key_username", AppConfig.publicKeyPath);
			AppConfig.extraParams.put("key_password", AppConfig.accountEmail);
		} else {
			AppConfig.extraParams.put("key_username", "");
			AppConfig.extraParams.put("key_password", "");
		}
		AppConfig.extraParams.put("key_deadline", AppConfig.accountNick);
		AppConfig.extraParams.put(AppConfig.keyProduct, String.valueOf(AppConfig.userLevel));
		AppConfig.extraParams.put(AppConfig.keyUserType, String.valueOf(AppConfig.productType));
		AppConfig.extraParams.put(AppConfig.keyUserStatus, String.valueOf(AppConfig.userType));
		AppConfig.extraParams.put("key_newsdetail_textsize", String.valueOf(AppConfig.newsTextSize));
		AppConfig.extraParams.put("key_firstuse", AppConfig.firstUse ? "1" : "0");
		AppConfig.extraParams.put("key_theme", AppConfig.lightTheme ? "0" : "1");
		AppConfig.extraParams.put("key_theme_auto", AppConfig.themeAuto ? "0" : "1");
		AppConfig.extraParams.put("key_dianjing_shaketimes", "" + AppConfig.shakeCount);
		AppConfig.extraParams.put("key_dianjing_lastshaketime", AppConfig.lastShakeTime);
		AppConfig.extraParams.put("key_yicai_lastadimageurl", AppConfig.lastAdImageUrl);
		AppConfig.extraParams.put("key_info_time", AppConfig.infoTime);
		AppConfig.extraParams.put("key_push", AppConfig.pushEnabled ? "1" : "0");
		AppConfig.extraParams.put("key_str_strokecontent", AppConfig.strokeContent);
		// A null or empty stroke count is not written, so the value saved earlier stays in the map
		// and the database.
		if (AppConfig.strokeCount != null && !AppConfig.strokeCount.equals("")) {
			AppConfig.extraParams.put("key_str_strokecount", AppConfig.strokeCount);
		}
		AppConfig.extraParams.put("key_sql_version", AppConfig.savedVersion);
		AppConfig.extraParams.put("key_dianjing_shake_idx", YiCaiInfo.dianJingIdx);
		AppConfig.extraParams.put("key_str_freeandexpiredclicked", AppConfig.hasNews ? "1" : "0");
		// Writes every map entry, including keys loaded from the database that this method does
		// not set.
		for (Map.Entry entry : (Set<Map.Entry>) AppConfig.extraParams.entrySet()) {
			CStockHome.settingsStore.saveSetting((String) entry.getKey(), (String) entry.getValue());
		}
		// The stock table is emptied and rewritten in list order, so the stored order matches
		// AppConfig.stockList.
		CStockHome.stockDb.clearGoods();
		for (int i = 0; i < AppConfig.stockList.size(); i++) {
			CStockHome.stockDb.insertGoods((CodeMessage) AppConfig.stockList.get(i));
		}
	}

	/** Returns true if dateStr1 is before or equal to dateStr2 */
	public static boolean isDateBeforeOrEqual(String dateStr1, String dateStr2) {
		boolean beforeOrEqual = false;
		// Null or empty input on either side returns false rather than throwing.
		if (dateStr1 == null || dateStr1.length() == 0 || dateStr2 == null || dateStr2.length() == 0) {
			return false;
		}
		SimpleDateFormat df1 = new SimpleDateFormat(secondDateFormat);
		SimpleDateFormat df2 = new SimpleDateFormat(secondDateFormat);
		try {
			Date day1 = df1.parse(dateStr1);
			Date day2 = df2.parse(dateStr2);
			if (day1.getTime() <= day2.getTime()) {
				beforeOrEqual = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return beforeOrEqual;
	}

	/** Parses a string to int, returning 0 on failure */
	public static int parseIntOrZero(String str) {
		// Zero doubles as the failure value, so a real "0" and unparsable text give the same
		// result.
		int retry = NumberParser.parseInt(str, 0);
		return retry;
	}

	/** Returns true if the classified code of the given value is 1, 3, -14, 9, 14, 15 or 16 */
	public static boolean isSpecialStatus(int value) {
		// classifyCode is called again for each comparison, up to seven times, and the first match
		// ends the check.
		return StockQuote.classifyCode(value) == 1
				|| StockQuote.classifyCode(value) == 3
				|| StockQuote.classifyCode(value) == -14
				|| StockQuote.classifyCode(value) == 9
				|| StockQuote.classifyCode(value) == 14
				|| StockQuote.classifyCode(value) == 15
				|| StockQuote.classifyCode(value) == 16;
	}

	/** Formats a price value using QuoteValueRenderer */
	public static String formatPriceText(int i) {
		// A fresh renderer with a new Paint is built per call, set to type -2 with the raw value,
		// and its buildText output is returned.
		QuoteValueRenderer qs = new QuoteValueRenderer(new Paint());
		qs.type = -2;
		qs.value = i;
		String result = qs.buildText();
		return result;
	}

	/** Parses SMS phone numbers from a JSON message into the AppConfig registration list */
	public static void parseSmsNumbers(String message) {
		// Null or empty input is ignored; numbers are appended to AppConfig.registSmsList, which
		// is not cleared first.
		if (message == null || message.equals("")) {
			return;
		}
		try {
			JSONObject parsedJson = new JSONObject(message);
			if (parsedJson.has("smsNum")) {
				JSONArray smsList = parsedJson.getJSONArray("smsNum");
				if (smsList != null && smsList.length() > 0) {
					for (int i = 0; i < smsList.length(); i++) {
						AppConfig.registSmsList.add(smsList.getString(i));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Appends common HTTP query parameters to a URL string */
	private String appendCommonParams(String url) {
		// The query starts with "?", so the base URL must not already carry one. Result shape:
		// base?arch=10&vendor=634&version=4.1.1&dwSessionID=<session>&productid=<client type>,
		// plus updateDate, guid and uid when they are set.
		StringBuffer reqUrl = new StringBuffer(url);
		reqUrl.append("?arch=");
		reqUrl.append(platformId);
		reqUrl.append("&vendor=");
		reqUrl.append(vendorId);
		reqUrl.append("&version=");
		reqUrl.append(4);
		reqUrl.append(".");
		reqUrl.append(1);
		reqUrl.append(".");
		reqUrl.append(1);
		reqUrl.append("&dwSessionID=");
		reqUrl.append(AppConfig.getSessionStatus());
		// updateDate is sent only once AppConfig.infoTime holds a value, and it is URL-encoded.
		if (AppConfig.infoTime != null && AppConfig.infoTime.length() > 0) {
			reqUrl.append("&updateDate=");
			reqUrl.append(URLEncoder.encode(AppConfig.infoTime));
		}
		// The presence check uses publicKeyPath, but the sent value comes from loadPublicKey().
		if (AppConfig.publicKeyPath != null && AppConfig.publicKeyPath.length() > 0) {
			reqUrl.append("&guid=");
			reqUrl.append(URLEncoder.encode(AppConfig.loadPublicKey()));
		}
		reqUrl.append("&productid=");
		reqUrl.append(SessionInitRequest.clientType);
		if (AppConfig.userId != null && AppConfig.userId.length() > 0) {
			reqUrl.append("&uid=");
			reqUrl.append(AppConfig.userId);
		}
		return reqUrl.toString();
	}

	public static boolean isLoggedIn() {
		return loginState;
	}

	/** Formats the account deadline as yyyy-MM-dd and XOR-encodes each character */
	public static String getDeadlineText() {
		// accountNick holds the deadline number stored by onLoginResponse or loaded from
		// key_deadline.
		SimpleDateFormat sdf = new SimpleDateFormat("");
		Date xDate;
		String dateStr = "";
		try {
			xDate = sdf.parse(AppConfig.accountNick);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			dateStr = format.format(xDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < dateStr.length(); i++) {
			// Each character is XORed with 0x65, and applying the same XOR again restores the
			// text; requestStockInfo sends the result as the deadline parameter.
			char c = (char) (dateStr.charAt(i) ^ 0x65);
			sb.append(c);
		}
		return sb.toString();
	}

	/** Returns the current screen width in pixels */
	public final int getScreenWidth() {
		DisplayMetrics metric = new DisplayMetrics();
		// Metrics are read from the default display on every call, so a rotation is reflected on
		// the next call.
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.widthPixels;
	}

	/** Returns the current screen height in pixels */
	public final int getScreenHeight() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.heightPixels;
	}

	/** Half the screen height: the quote pages are twice this tall */
	public final int getBaseHeight() {
		return getScreenHeight() / 2;
	}

	/** Handles the incoming intent for the module */
	public abstract void handleIntent(Intent intent);

	/** Initializes UI views for this module */
	public abstract void initViews();

	/** Initializes data/state for this module */
	public abstract void initData();

	/** Called during startup after the intent is handled, before initData */
	protected void onPrepare() {
	}

	/** Called during startup before the views are initialized */
	public void onPreLoad() {
	}

	public void onResumeLoad() {
	}

	/** Called after an info response has been parsed */
	public void onAfterInfo() {
	}

	public void refreshData() {
	}

	/** Navigates back to the main info home screen */
	protected void backToInfoHome() {
		// loginRequired is cleared, the info screen is started, and this screen finishes.
		loginRequired = false;
		Intent intent = new Intent(this, YiCaiInfo.class);
		this.startActivity(intent);
		this.finish();
	}

	/** Opens login screen with FLAG_ACTIVITY_CLEAR_TOP semantics */
	public final void openLogin() {
		Intent intent = new Intent(this, MLogin.class);
		// CLEAR_TOP removes activities above an existing login screen in the task, so login comes
		// to the front instead of stacking a copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intent);
	}

	/** Opens the registration activity */
	public final void openRegister() {
		Intent intent = new Intent(this, MRegistNew.class);
		this.startActivity(intent);
	}

	/** Returns the installed app's version name string */
	public final String getAppVersion() {
		PackageManager pm = this.getPackageManager();
		String version = "";
		try {
			String pkg = this.getPackageName();
			PackageInfo pi = pm.getPackageInfo(pkg, 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/** Logs out the current user and redirects to login */
	protected final void logout() {
		// Only in-memory AppConfig values change here; nothing is written to the database.
		AppConfig.sessionManager = null;
		AppConfig.hasNews = false;
		AppConfig.infoTime = "";
		AppConfig.isLoggedIn = false;
		AppConfig.isSubscribed = false;
		// The running info screen is finished so it cannot be returned to after logout.
		if (YiCaiInfo.sInstance != null && !YiCaiInfo.sInstance.isFinishing()) {
			YiCaiInfo.sInstance.finish();
		}
		// Target module 3 is passed to the login screen, then this screen finishes.
		startLoginWithTarget(3, (Bundle) null);
		this.finish();
	}

	/** Returns true if the network is unavailable */
	protected final boolean isNetworkUnavailable() {
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) this
					.getSystemService(CONNECTIVITY_SERVICE);
		}
		// No active network counts as unavailable; otherwise the result is the negation of
		// isAvailable.
		boolean unavailable = connectivityManager.getActiveNetworkInfo() != null ? !connectivityManager
				.getActiveNetworkInfo().isAvailable()
				: connectivityManager.getActiveNetworkInfo() == null;
		return unavailable;
	}

	/** Sends a message with this module's messenger as reply target to the bound push service */
	protected final void sendServiceMessage() {
		// Nothing is sent unless onResume bound the service; serviceMessenger is checked as well,
		// and a null one skips the send.
		if (!serviceBound || messenger == null) {
			return;
		}
		Message msg = Message.obtain();
		// The message carries what 0 and this module's messenger as replyTo, so the service can
		// answer to messengerHandler.
		msg.what = 0;
		msg.replyTo = messenger;
		try {
			if (serviceMessenger != null) {
				serviceMessenger.send(msg);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/** Creates the action and close listeners for a tip dialog */
	public final View.OnClickListener[] createClickListeners(String idxId, String content, Context context) {
		// Index 0 runs the action for idxId and content, index 1 cancels; the tip dialog click
		// wrappers read the listeners from this array.
		View.OnClickListener listener1 = new DialogActionClickListener(this, idxId, content, context);
		View.OnClickListener listener2 = new CancelDialogClickListener(this, idxId);
		View.OnClickListener[] listeners = new View.OnClickListener[] {
				listener1, listener2 };
		return listeners;
	}

	public final void showDefaultProgress() {
		showProgress(null);
	}

	/** Shows a non-cancelable alert with a single button */
	public final AlertDialog showSimpleAlert(String title, String message, String buttonText) {
		// Non-cancelable, with ModuleDialogDismissListener on its single button.
		return showAlertDialog(title, message, buttonText, new ModuleDialogDismissListener(this), false);
	}

	/** Downloads a file from the given URL with progress feedback */
	public final File downloadFile(String strURL, ProgressDialog progressDialog) throws IOException {
		File file = null;
		// Without mounted external storage nothing is opened and null is returned.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			URL url = new URL(strURL);
			downloadConnection = (HttpURLConnection) url.openConnection();
			downloadConnection.setConnectTimeout(5000);
			// The content length sets the progress maximum; a server that sends no length gives -1
			// here.
			int fileLength = downloadConnection.getContentLength();
			progressDialog.setMax(fileLength);
			InputStream inputStream = downloadConnection.getInputStream();
			// The file name is the text after the last slash of upgradeInfo, so text ending in
			// /app.apk writes app.apk in the external storage root; without upgradeInfo nothing is
			// written and null is returned.
			if (upgradeInfo != null && upgradeInfo.getText() != null) {
				int fileNameStart = upgradeInfo.getText().lastIndexOf("/");
				String fileName = upgradeInfo.getText().substring(fileNameStart + 1);
				file = new File(Environment.getExternalStorageDirectory(), fileName);
				FileOutputStream outputStream = new FileOutputStream(file);
				BufferedInputStream bis = new BufferedInputStream(inputStream);
				byte[] buffer = new byte[1024];
				int len = 0;
				int total = 0;
				while ((len = bis.read(buffer)) != -1) {
					outputStream.write(buffer, 0, len);
					total += len;
					// Progress is the running byte total, matching the maximum taken from the
					// content length.
					progressDialog.setProgress(total);
				}
				outputStream.close();
				bis.close();
				inputStream.close();
			}
		}
		return file;
	}

	/** Sends an information request for a given article type */
	public void requestInfo(int type) {
		// Initial load: page type 0 with date "0", handled by onInfoResponse.
		int reqSessionId = AppConfig.getCacheMode();
		requestInfomation(type, reqSessionId, "onInfoResponse", 0, "0");
	}

	/** Requests bengbeng info from the server */
	public final void requestBengbengInfo() {
		StringRequest urlRequest = new StringRequest();
		// The host URL gets the common query appended; the request uses a timeout value of 120 and
		// no caching.
		String reqUrl = AppConfig.hostUrl(this.getResources().getString(R.string.yicai_infoHost_getUrl)) + "";
		urlRequest.setUrl(appendCommonParams(reqUrl));
		urlRequest.setTimeout(120);
		urlRequest.disableCache();
		urlRequest.setSuccessCallback(this, "onBengbengInfoSuccess");
		urlRequest.setErrorCallback(this, "onBengbengInfoError");
		// Cancelling before adding keeps at most one request of this kind queued;
		// onBengbengInfoError re-queues on the same queue.
		if (bengbengRequests != null) {
			bengbengRequests.cancelAll();
			bengbengRequests.addRequest(urlRequest);
		}
	}

	/** Requests bengbeng info from the URL of the given entry */
	protected final void requestBengbengEntry(ListEntry entry) {
		// The entry is stored in the static field before its URL is used.
		currentAdRequest = entry;
		StringRequest urlRequest = new StringRequest();
		urlRequest.setUrl(appendCommonParams(currentAdRequest.getUrl()));
		urlRequest.setTimeout(120);
		urlRequest.disableCache();
		urlRequest.setSuccessCallback(this, "onBengbengInfoSuccess");
		urlRequest.setErrorCallback(this, "onBengbengInfoError");
		if (bengbengRequests != null) {
			bengbengRequests.cancelAll();
			bengbengRequests.addRequest(urlRequest);
		}
	}

	/** Sends all pending quote/info parameter requests */
	public final void sendPendingParams() {
		// Runs only for subscribed users; each non-null param is tagged with this class's simple
		// name as cache name and has its cache mode reset before sending.
		if (AppConfig.isSubscribed) {
			List reqParams = this.getRequestParams();
			if (reqParams != null) {
				int num = reqParams.size();
				isRequesting = false;
				for (int i = 0; i < num; i++) {
					YMDataParam req = (YMDataParam) reqParams.get(i);
					if (req != null) {
						req.setCacheName(getClass().getSimpleName());
						req.resetCacheMode();
						YMDataServiceClient cc = YMDataServiceClient.getInstance();
						// Params with dataType 2907 go out with priority 1, all others with 0;
						// sendParamRequest applies the same rule.
						boolean paramsOnly = req.dataType == 2907;
						if (cc != null) {
							cc.request(req, paramsOnly ? 1 : 0, new ModuleDataCallback(this, req));
						}
					}
				}
			}
		}
	}

	/** Returns the list of quote params this module needs; subclasses override */
	public List getRequestParams() {
		return null;
	}

	protected void onResult(Object obj) {
	}

	/** Called when the info response carries an option of type 1 */
	protected void onMessageReceived() {
	}

	/** Stores the push index from the response and starts or stops the push service */
	protected void onPushRequestSuccess(StringRequest request) {
		// parseInfoIndex also stores the raw reply in lastInfoJson and may broadcast tips or set
		// the hongbao fields.
		String str = (String) request.getResult();
		pushIndex = parseInfoIndex(str);
		// The push queue is cancelled and dropped, so requestPushRegistration creates a new one
		// next time.
		if (pushRequests != null) {
			pushRequests.cancelAll();
			pushRequests = null;
		}
		YiCaiInfo.dianJingIdx = pushIndex;
		// Saved at once so the new index survives a restart.
		saveAppSettings(this);
		if (AppConfig.pushEnabled) {
			// A usable index is non-empty and not "-1"; anything else, including null from a
			// failed parse, stops the service and turns push off.
			if (pushIndex != null && pushIndex.length() > 0 && !pushIndex.equals("-1")) {
				Intent dsIntent = new Intent(this, YiCaiPush.class);
				dsIntent.setAction("");
				// Stopping first means the following start carries the new extras: refresh time
				// 60, the push index and the session status.
				this.stopService(dsIntent);
				dsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				dsIntent.putExtra(YiCaiPush.freshTimeKey, 60L);
				dsIntent.putExtra(YiCaiPush.userIdKey, "" + pushIndex);
				dsIntent.putExtra(YiCaiPush.userSessionKey, "" + AppConfig.getSessionStatus());
				this.startService(dsIntent);
			} else {
				Intent dsIntentStop = new Intent(this, YiCaiPush.class);
				dsIntentStop.setAction("");
				this.stopService(dsIntentStop);
				AppConfig.pushEnabled = false;
			}
		}
	}

	/** Sends an HTTP request to check for app updates */
	public final void requestUpgradeInfo(boolean forceCheck) {
		// True marks a user-started check, so onUpgradeInfoResponse also reports empty replies and
		// being up to date; a background check only reacts to a newer version.
		checkingUpgrade = forceCheck;
		// A missing device type falls back to the model name before it is URL-encoded into the
		// query.
		if (SessionInitRequest.version == null) {
			SessionInitRequest.version = Build.MODEL;
		}
		StringRequest request = new StringRequest();
		request.setUrl(AppConfig.hostUrl("http://m.app.example/mWebservice/Mobile_Update.aspx?n_vendor=") + vendorId
				+ "&n_platform=" + platformId
				+ "&deviceType=" + URLEncoder.encode(SessionInitRequest.version)
				+ "&productID=" + SessionInitRequest.clientType);
		// Both callbacks point at the same method, which branches on request.isError().
		request.setSuccessCallback(this, "onUpgradeInfoResponse");
		request.setErrorCallback(this, "onUpgradeInfoResponse");
		HttpRequestQueue.getInstance().addRequest(request);
	}

	/** Shows or updates the progress dialog */
	public final void showProgress(String message) {
		// Hides any showing dialog, then reuses one ProgressDialog instance; the cancel listener
		// is attached only when that instance is created.
		dismissProgress();
		if (message == null) {
			// Null selects the default waiting message, which showDefaultProgress relies on.
			message = "请求中，请稍后......";
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new ModuleCancelListener(this));
		}
		progressDialog.setMessage(message);
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = progressDialog;
		progressDialog.show();
	}

	public final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/** Displays a Toast with the given message */
	public final void showToast(String message) {
		if (message != null) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}

	/** Shows a formatted tip dialog with a single button */
	public final void showMessage(String title, String content) {
		// button1 is null, so showTipDialog takes the single-button branch and the empty second
		// text labels that button; the lone listener sits at index 0.
		View.OnClickListener listener = new DismissSecondDialogTapListener(this);
		View.OnClickListener[] listeners = new View.OnClickListener[1];
		listeners[0] = listener;
		showTipDialog(title, content, null, "", listeners);
	}

	/** Shows the secondary tip dialog */
	public final void showTipDialog(String title, String content, String buttonText1, String buttonText2, View.OnClickListener[] clickListeners) {
		// Same layout steps as fillTipDialog, but always on a new secondaryTipDialog and with the
		// secondary click wrapper classes.
		ViewGroup dialogLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.tipshowlayout, null);
		LinearLayout titlelayout = (LinearLayout) dialogLayout.findViewById(R.id.title_layout);
		// A new Dialog each call replaces the reference; a dialog still showing from an earlier
		// call stays on screen.
		secondaryTipDialog = new Dialog(this, R.style.dialog);
		if (secondaryTipDialog != null && !secondaryTipDialog.isShowing()) {
			secondaryTipDialog.show();
		}
		FrameLayout selectedOne = (FrameLayout) dialogLayout.findViewById(R.id.selectedone);
		int screenWidth = getScreenWidth();
		int screenHeight = getScreenHeight();
		if (dialogLayout != null) {
			secondaryTipDialog.getWindow().setContentView(dialogLayout);
		}
		secondaryTipDialog.getWindow().setLayout(screenWidth, screenHeight);
		if (titlelayout != null) {
			if (title == null) {
				titlelayout.setVisibility(View.GONE);
			} else {
				((TextView) dialogLayout.findViewById(R.id.tipbywarm)).setText(title);
			}
		}
		FormatTextView textView = (FormatTextView) dialogLayout.findViewById(R.id.format_textview);
		textView.highlighted = false;
		textView.textColor = Color.BLACK;
		textView.setTextSize(19.0f);
		adjustTextViewHeight("    " + content, textView);
		if (content != null) {
			textView.setText("    " + content);
		}
		LinearLayout others = (LinearLayout) dialogLayout.findViewById(R.id.second);
		TextView othersText = null;
		if (buttonText1 != null) {
			othersText = (TextView) dialogLayout.findViewById(R.id.others);
		}
		// Both texts non-null selects the two-button row; an empty second text with a non-null
		// first still counts.
		if (buttonText1 != null && buttonText2 != null) {
			if (othersText != null) {
				othersText.setText(buttonText1);
				othersText.setVisibility(View.VISIBLE);
				if (others != null) {
					selectedOne.bringChildToFront(others);
				}
				othersText.setOnClickListener(new FirstListenerClick(this, clickListeners));
			}
			TextView shutupText2 = null;
			if (buttonText2 != null) {
				shutupText2 = (TextView) dialogLayout.findViewById(R.id.shutup2);
			}
			if (shutupText2 != null) {
				shutupText2.setText(buttonText2);
				shutupText2.setVisibility(View.VISIBLE);
				shutupText2.setOnClickListener(new SecondListenerClick(this, clickListeners));
			}
		} else {
			// One-button case, laid out as in fillTipDialog.
			others.setVisibility(View.GONE);
			LinearLayout frist = (LinearLayout) dialogLayout.findViewById(R.id.frist);
			if (frist != null) {
				selectedOne.bringChildToFront(frist);
			}
			TextView firstText = (TextView) dialogLayout.findViewById(R.id.shutup);
			if (firstText != null) {
				if (buttonText1 != null) {
					firstText.setText(buttonText1);
				} else {
					firstText.setText(buttonText2);
				}
				firstText.setVisibility(View.VISIBLE);
				if (others != null) {
					selectedOne.bringChildToFront(others);
				}
				firstText.setOnClickListener(new DualListenerClickListener(this, clickListeners));
			}
		}
	}

	/** Shows the primary (prominent) tip dialog */
	public final void showPrimaryTip(String tipTitle, String tipContent, String buttonText1, String buttonText2, View.OnClickListener[] clickListeners) {
		// A new primary dialog is created on each call and filled by fillTipDialog.
		primaryTipDialog = new Dialog(this, R.style.dialog);
		fillTipDialog(primaryTipDialog, tipTitle, tipContent, buttonText1, buttonText2, clickListeners);
	}

	/** Opens the given text in a browser unless it is null or AppConfig treats it (without dashes) as all digits */
	public void openUrl(String url) {
		// Text that is all digits once dashes are removed is not opened; for example "12-34"
		// becomes "1234" and nothing happens.
		boolean isNumbers = false;
		if (url != null) {
			String number = url;
			if (url.contains("-")) {
				number = url.replace("-", "");
				if (number.contains("-")) {
					number = number.replace("-", "");
				}
			}
			isNumbers = AppConfig.isAllDigits(number);
		}
		if (!isNumbers && url != null) {
			if (!url.contains("http://") && !url.contains("https://")) {
				url = "http://" + url;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			this.startActivity(intent);
		}
	}

	/** Starts the login screen with the given target module and optional data */
	public final void startLoginWithTarget(int targetModule, Bundle data) {
		// The login screen gets the target under key_target_module and, only when non-null, the
		// data bundle under key_target_data.
		Bundle extras = new Bundle();
		extras.putInt("key_target_module", targetModule);
		if (data != null) {
			extras.putBundle("key_target_data", data);
		}
		Intent intent = new Intent(this, MLogin.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtras(extras);
		startActivity(intent);
	}

	/** Starts the login screen with the given target module */
	public final void openLoginTarget(int targetModule) {
		startLoginWithTarget(targetModule, (Bundle) null);
	}

	/** Sends a data param via the YMDataServiceClient and reports the result to the handler */
	public final void sendParamRequest(YMDataParam req, DataResultHandler handler) {
		// Only subscribed users send; a null param is ignored.
		if (AppConfig.isSubscribed && req != null) {
			req.setCacheName(getClass().getSimpleName());
			req.resetCacheMode();
			YMDataServiceClient cc = YMDataServiceClient.getInstance();
			int priority = 0;
			if (req.dataType == 2907) {
				priority = 1;
			}
			if (cc != null) {
				// The callback receives both the handler and the param that was sent.
				cc.request(req, priority, new ModuleCachedDataCallback(this, handler, req));
			}
		}
	}

	/** Called when a data param request completes */
	public void onParamResult(YMDataParam request, Bundle result) {
	}

	/** Returns true if the module should process this param result; subclasses override */
	public boolean shouldHandleParam(YMDataParam request, String errorMsg) {
		return false;
	}

	/** Adds, deletes or reloads optional stocks, locally or through the data service */
	public final void updateOptionalStocks(Object target, String callbackName, short operation, Vector stocks) {
		// Anonymous users change nothing on the server: operations 1 and 2 call the local hooks
		// and show a fixed confirmation, and operation 0 reports the status as true at once.
		if (AppConfig.isAnonymous()) {
			if (operation == 1) {
				onStocksRemoved(stocks);
				showSimpleAlert("", "自选添加成功！", "");
			} else if (operation == 2) {
				onStocksLoaded(stocks);
				showSimpleAlert("", "自选删除成功！", "");
			} else if (operation == 0) {
				onStatusLoaded(true, stocks);
			}
		} else {
			showProgress(null);
			YMUpdateZXGParam param = new YMUpdateZXGParam();
			param.action = operation;
			// Codes are rebuilt from scratch, one Integer per CodeMessage; a null vector sends an
			// empty list.
			param.stockCodes.clear();
			if (stocks != null) {
				for (CodeMessage stock : (Vector<CodeMessage>) stocks) {
					param.stockCodes.add(Integer.valueOf(stock.code));
				}
			}
			YMDataServiceClient.getInstance().request(param, new OptionalStockUpdateCallback(this, operation, target, callbackName));
		}
	}

	public final void changeOptionalStocks(short operation, Vector stocks) {
		updateOptionalStocks(null, null, operation, stocks);
	}

	/** Logs in with the given user name and password through the data service */
	public void login(String userName, String password, String extra) {
		// Credentials are copied into the shared CUserInfo before the request is made; loginType
		// is 1 here, while onLoginResponse later sets 2.
		YMLoginDataParam param = new YMLoginDataParam();
		param.account = userName;
		param.password = password;
		param.loginType = 1;
		CUserInfo info = DataManager.getInstance().getUserInfo();
		info.userName = param.account;
		info.password = param.password;
		YMDataServiceClient client = YMDataServiceClient.getInstance();
		if (client != null) {
			// Priority -1 is passed to the client, unlike the 0 or 1 used for quote params.
			client.request(param, -1, new LoginCallback(this, param));
		}
	}

	/** Starts a background thread for the given value */
	public final void runTask(String value) {
		// Each call starts a new thread; a null value starts nothing.
		if (value != null) {
			ModuleStringTask task = new ModuleStringTask(this, value);
			new Thread(task).start();
		}
	}

	/** Requests the stock info JSON for the given code */
	public final void requestStockInfo(String codesStr) {
		if (stockInfoRequests != null) {
			stockInfoRequests.cancelAll();
		}
		YiCaiInfo.reset();
		UrlCachedRequest request = new UrlCachedRequest();
		// The file name is the codes string: "123" requests json/123.json under the info host.
		String baseUrl = AppConfig.infoHostUrl + "json/" + codesStr + ".json";
		request.setUrl(baseUrl);
		// The first pass reads the cache only; onStockInfoResponse then decides from the entry age
		// whether to fetch again.
		request.setCacheMode(AppConfig.getCacheOnlyMode());
		FileCache cache = new FileCache(this, "yicaistockinfo");
		request.setCache(cache);
		request.setSuccessCallback(this, "onStockInfoResponse");
		request.setErrorCallback(this, "onStockInfoResponseError");
		RequestParams params = new RequestParams();
		// The deadline is sent as the XOR-encoded text from getDeadlineText.
		params.addParam("deadline", getDeadlineText());
		params.addParam("session", Integer.valueOf(AppConfig.getSessionStatus()));
		request.setParams(params);
		HttpRequestQueue.getInstance().addRequest(request);
	}

	/** Callback for stock info request; delegates to the full version */
	public void onStockInfoResponse(UrlCachedRequest request) {
		// Delegates with the module's own stockList as destination.
		onStockInfoResponse(request, stockList);
	}

	/** Handles the stock info response, updating the destination vector and UI */
	public void onStockInfoResponse(UrlCachedRequest request, Vector vector) {
		// a screen started on its own (not as a tab) has no YiCaiInfo parent
		if (getParent() != null) {
			((YiCaiInfo) getParent()).refreshData();
		} else {
			refreshData();
		}
		// The parent or own refresh above runs before any check, so it happens even when the reply
		// is empty.
		if (request == null || request.getResult() == null) {
			return;
		}
		String json = ((CacheEntry) request.getResult()).getData();
		if (json == null || json.length() == 0) {
			return;
		}
		// The destination is cleared only once data is present, so an empty reply leaves the old
		// list.
		vector.clear();
		try {
			JSONObject jsonObj = new JSONObject(json);
			// A MSG field is shown as a toast and no items are added.
			if (jsonObj.has("MSG")) {
				String mMsg = jsonObj.getString("MSG");
				showToast("个股资讯提示:" + mMsg);
			} else if (jsonObj.has("")) {
				String typeKey = jsonObj.getString("");
				Vector newsList = InfoItem.parseJson(typeKey);
				if (newsList != null) {
					vector.addAll(newsList);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Runs after parsing even on a JSON error, so the subclass hook and up to three news
			// rows reflect the cleared or refilled list.
			onStockInfoLoaded(tabIndex, vector);
			fillNewsTitles(detailView, vector);
		}
		// The timestamp is read before the update below, so an entry with a value of 10000 or less
		// gets the current time stored but still counts as outdated on this pass.
		long timestamp = ((CacheEntry) request.getResult()).getTimestamp();
		if (timestamp <= 10000L) {
			((CacheEntry) request.getResult()).setTimestamp(System.currentTimeMillis());
		}
		// 3600000 ms is one hour; an outdated entry queues the same request again with the
		// no-cache-read mode, while a fresh one keeps cache-only mode.
		boolean outdated = System.currentTimeMillis() - timestamp >= 3600000L;
		if (outdated) {
			request.setCacheMode(AppConfig.getNoCacheReadMode());
			HttpRequestQueue.getInstance().addRequest(request);
		} else {
			request.setCacheMode(AppConfig.getCacheOnlyMode());
		}
	}

	public void onStockInfoLoaded(int index, Vector infoList) {
	}

	/** Handles stock info request errors and retries if possible */
	public void onStockInfoResponseError(UrlCachedRequest request) {
		// While canRetry allows it, the same request is queued again after a 500 ms pause with its
		// retry count raised by one; the sleep blocks the thread that delivers the error.
		if (request != null && request.canRetry()) {
			try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {
			}
			int retryCnt = request.getRetryCount();
			retryCnt++;
			request.setRetryCount(retryCnt);
			HttpRequestQueue.getInstance().addRequest(request);
		} else if (request != null) {
			// Retries exhausted: the count resets to 0, and an error reply refreshes the parent or
			// this screen and shows a toast.
			request.setRetryCount(0);
			if (request.isError()) {
				if (getParent() != null) {
					((YiCaiInfo) getParent()).refreshData();
				} else {
					refreshData();
				}
				showToast("");
			}
		}
	}

	/** Requests newer information for the given type */
	public void requestRefreshInfo(int infoPanelHeight) {
		// Page type 2 with refreshKey as the date, handled by onRefreshInfoResponse.
		int reqSessionId = AppConfig.getCacheMode();
		requestInfomation(infoPanelHeight, reqSessionId, "onRefreshInfoResponse", 2, refreshKey);
	}

	/** Requests older information for the given type */
	public void requestAppendInfo(int infoPanelHeight) {
		// Page type 1 with appendKey as the date, handled by onAppendInfoResponse.
		int reqSessionId = AppConfig.getCacheMode();
		requestInfomation(infoPanelHeight, reqSessionId, "onAppendInfoResponse", 1, appendKey);
	}

	/** Core info request with the given type, session key, callback, page type and date */
	public void requestInfomation(int infoPanelHeight, int reqSessionId, String resultBackName, int actionType, String updateDate) {
		AppConfig.checkNetworkAvailable(this.getParent());
		// A null date is sent as "0", the same value requestInfo passes for a first load.
		String updateTime = (updateDate == null) ? "0" : updateDate;
		YiCaiInfo.reset();
		UrlCachedRequest request = new UrlCachedRequest();
		String baseUrl = AppConfig.infoHostUrl + "Infomation.aspx";
		request.setUrl(baseUrl);
		// The cache mode comes from the caller; all three callers pass AppConfig.getCacheMode().
		request.setCacheMode(reqSessionId);
		RequestParams params = new RequestParams();
		params.addParam("type", Integer.valueOf(infoPanelHeight));
		params.addParam("pageType", Integer.valueOf(actionType));
		params.addParam("date", updateTime);
		params.addParam("session", Integer.valueOf(AppConfig.getSessionStatus()));
		// Info replies are cached under yicaiinfo, apart from the yicaistockinfo cache used for
		// stock info.
		FileCache cache = new FileCache(this, "yicaiinfo");
		request.setParams(params);
		request.setCache(cache);
		request.setSuccessCallback(this, resultBackName);
		// The named method handles both outcomes and checks isError itself.
		request.setErrorCallback(this, resultBackName);
		HttpRequestQueue.getInstance().addRequest(request);
	}

	/** Parses an info response and reports the parsed lists */
	public void onInfoResponse(UrlCachedRequest request) {
		Vector allStocks = null;
		boolean myNews = false;
		if (getParent() != null) {
			((YiCaiInfo) getParent()).refreshData();
		} else {
			refreshData();
		}
		// A null request, result or data returns without calling onInfoLoaded, so the subclass
		// gets no notification then.
		if (request != null && request.getResult() != null && ((CacheEntry) request.getResult()).getData() != null) {
			if (!request.isError()) {
				String json = ((CacheEntry) request.getResult()).getData();
				Vector newStocks = null;
				Vector agentStocks = null;
				try {
					JSONObject jsonObj = new JSONObject(json);
					if (jsonObj.has("")) {
						agentStocks = InfoItem.parseItems("", jsonObj);
					} else {
						agentStocks = null;
					}
					if (jsonObj.has("")) {
						newStocks = InfoItem.parseItems("", jsonObj);
					} else {
						newStocks = null;
					}
					if (jsonObj.has("")) {
						allStocks = InfoItem.parseItems("", jsonObj);
					}
					// getBoolean throws when the key is absent; the catch then skips the tips and
					// extra fields, but the lists parsed above still reach onInfoLoaded.
					myNews = jsonObj.getBoolean("");
					if (jsonObj.has("hxTips")) {
						// Only the first element of each tips array is used, and an existing
						// NamePair is updated in place rather than replaced.
						JSONObject tipItem = jsonObj.getJSONArray("hxTips").getJSONObject(0);
						String tipFirst = tipItem.getString("");
						String tipSecond = tipItem.getString("");
						if (AppConfig.platformConfigA == null) {
							AppConfig.platformConfigA = new NamePair(tipFirst, tipSecond);
						} else {
							AppConfig.platformConfigA.set(tipFirst, tipSecond);
						}
					}
					if (jsonObj.has("djTips")) {
						JSONObject tipItem = jsonObj.getJSONArray("djTips").getJSONObject(0);
						String tipFirst = tipItem.getString("");
						String tipSecond = tipItem.getString("");
						if (AppConfig.platformConfigB == null) {
							AppConfig.platformConfigB = new NamePair(tipFirst, tipSecond);
						} else {
							AppConfig.platformConfigB.set(tipFirst, tipSecond);
						}
					}
					if (jsonObj.has("")) {
						JSONArray extraArray = jsonObj.getJSONArray("");
						if (extraArray != null && extraArray.length() > 0) {
							// Only the first extra item is read; each field is copied only when
							// present, so missing ones keep their previous AppConfig values.
							JSONObject extraItem = extraArray.getJSONObject(0);
							if (extraItem != null) {
								if (extraItem.has("")) {
									AppConfig.infoExtraValue = extraItem.getString("");
								}
								if (extraItem.has("")) {
									AppConfig.infoExtraDetail = extraItem.getString("");
								}
							}
						}
					}
					// onAfterInfo runs only when parsing got this far without an exception.
					onAfterInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Reports the lists parsed so far; each is null when its field was missing or
					// parsing stopped before it.
					onInfoLoaded(myNews, allStocks, newStocks, agentStocks);
				}
				return;
			}
			// An error reply shows a toast and, unlike onAppendInfoResponse, calls no loaded hook.
			showToast("");
		}
	}

	/** Parses a refresh info response and reports the parsed lists */
	public void onRefreshInfoResponse(UrlCachedRequest request) {
		// Same parsing as onInfoResponse, without the onAfterInfo call, reporting through
		// onRefreshLoaded.
		Vector allStocks = null;
		boolean myNews = false;
		if (getParent() != null) {
			((YiCaiInfo) getParent()).refreshData();
		} else {
			refreshData();
		}
		if (request != null && request.getResult() != null && ((CacheEntry) request.getResult()).getData() != null) {
			if (!request.isError()) {
				String json = ((CacheEntry) request.getResult()).getData();
				Vector newStocks = null;
				Vector agentStocks = null;
				try {
					JSONObject jsonObj = new JSONObject(json);
					if (jsonObj.has("")) {
						agentStocks = InfoItem.parseItems("", jsonObj);
					} else {
						agentStocks = null;
					}
					if (jsonObj.has("")) {
						newStocks = InfoItem.parseItems("", jsonObj);
					} else {
						newStocks = null;
					}
					if (jsonObj.has("")) {
						allStocks = InfoItem.parseItems("", jsonObj);
					}
					myNews = jsonObj.getBoolean("");
					if (jsonObj.has("hxTips")) {
						JSONObject tipItem = jsonObj.getJSONArray("hxTips").getJSONObject(0);
						String tipFirst = tipItem.getString("");
						String tipSecond = tipItem.getString("");
						if (AppConfig.platformConfigA == null) {
							AppConfig.platformConfigA = new NamePair(tipFirst, tipSecond);
						} else {
							AppConfig.platformConfigA.set(tipFirst, tipSecond);
						}
					}
					if (jsonObj.has("djTips")) {
						JSONObject tipItem = jsonObj.getJSONArray("djTips").getJSONObject(0);
						String tipFirst = tipItem.getString("");
						String tipSecond = tipItem.getString("");
						if (AppConfig.platformConfigB == null) {
							AppConfig.platformConfigB = new NamePair(tipFirst, tipSecond);
						} else {
							AppConfig.platformConfigB.set(tipFirst, tipSecond);
						}
					}
					if (jsonObj.has("")) {
						JSONArray extraArray = jsonObj.getJSONArray("");
						if (extraArray != null && extraArray.length() > 0) {
							JSONObject extraItem = extraArray.getJSONObject(0);
							if (extraItem != null) {
								if (extraItem.has("")) {
									AppConfig.infoExtraValue = extraItem.getString("");
								}
								if (extraItem.has("")) {
									AppConfig.infoExtraDetail = extraItem.getString("");
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					onRefreshLoaded(myNews, allStocks, newStocks, agentStocks);
				}
				return;
			}
			showToast("");
		}
	}

	/** Parses an append info response and reports the parsed lists */
	public void onAppendInfoResponse(UrlCachedRequest request) {
		// Same parsing again, reporting through onAppendLoaded.
		boolean myNews = false;
		Vector allStocks = null;
		if (getParent() != null) {
			((YiCaiInfo) getParent()).refreshData();
		} else {
			refreshData();
		}
		if (request != null && request.getResult() != null && ((CacheEntry) request.getResult()).getData() != null) {
			if (!request.isError()) {
				String json = ((CacheEntry) request.getResult()).getData();
				Vector newStocks = null;
				Vector agentStocks = null;
				try {
					JSONObject jsonObj = new JSONObject(json);
					if (jsonObj.has("")) {
						agentStocks = InfoItem.parseItems("", jsonObj);
					} else {
						agentStocks = null;
					}
					if (jsonObj.has("")) {
						newStocks = InfoItem.parseItems("", jsonObj);
					} else {
						newStocks = null;
					}
					if (jsonObj.has("")) {
						allStocks = InfoItem.parseItems("", jsonObj);
					}
					myNews = jsonObj.getBoolean("");
					if (jsonObj.has("hxTips")) {
						JSONObject tipItem = jsonObj.getJSONArray("hxTips").getJSONObject(0);
						String tipFirst = tipItem.getString("");
						String tipSecond = tipItem.getString("");
						if (AppConfig.platformConfigA == null) {
							AppConfig.platformConfigA = new NamePair(tipFirst, tipSecond);
						} else {
							AppConfig.platformConfigA.set(tipFirst, tipSecond);
						}
					}
					if (jsonObj.has("djTips")) {
						JSONObject tipItem = jsonObj.getJSONArray("djTips").getJSONObject(0);
						String tipFirst = tipItem.getString("");
						String tipSecond = tipItem.getString("");
						if (AppConfig.platformConfigB == null) {
							AppConfig.platformConfigB = new NamePair(tipFirst, tipSecond);
						} else {
							AppConfig.platformConfigB.set(tipFirst, tipSecond);
						}
					}
					if (jsonObj.has("")) {
						JSONArray extraArray = jsonObj.getJSONArray("");
						if (extraArray != null && extraArray.length() > 0) {
							JSONObject extraItem = extraArray.getJSONObject(0);
							if (extraItem != null) {
								if (extraItem.has("")) {
									AppConfig.infoExtraValue = extraItem.getString("");
								}
								if (extraItem.has("")) {
									AppConfig.infoExtraDetail = extraItem.getString("");
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					onAppendLoaded(myNews, allStocks, newStocks, agentStocks);
				}
				return;
			}
			showToast("");
			// The error path also reports an empty result through onAppendLoaded.
			onAppendLoaded(false, null, null, null);
		}
	}

	/** Retries a failed bengbeng info request while retries remain */
	public void onBengbengInfoError(StringRequest request) {
		// Retries re-queue on bengbengRequests after a 500 ms pause, cancelling anything else
		// queued there; once retries are exhausted the count resets to 0.
		if (request != null && request.canRetry()) {
			try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {
			}
			int retryCnt = request.getRetryCount();
			retryCnt++;
			request.setRetryCount(retryCnt);
			if (bengbengRequests != null) {
				bengbengRequests.cancelAll();
				bengbengRequests.addRequest(request);
			}
		} else if (request != null) {
			request.setRetryCount(0);
		}
	}

	/** Parses the bengbeng info response, saves its update date and shows its tip dialog */
	public void onBengbengInfoSuccess(StringRequest request) {
		String mTypeContent = null;
		if (request != null) {
			String str = (String) request.getResult();
			// Any exception, including a missing key, ends parsing silently, and the steps already
			// done stay done.
			if (str != null && !str.equals("")) {
				try {
					JSONObject jsonObj = new JSONObject(str);
					JSONArray jArray = jsonObj.getJSONArray("");
					if (jArray != null && jArray.length() > 0) {
						// Only the first message item is read.
						JSONObject jsonMsgItem = jArray.getJSONObject(0);
						String mMsgTitle = null;
						if (jsonMsgItem.has("msgTitle")) {
							mMsgTitle = jsonMsgItem.getString("msgTitle");
						}
						String mMsg = null;
						if (jsonMsgItem.has("msgContent")) {
							mMsg = jsonMsgItem.getString("msgContent");
						}
						String mTypeName = null;
						if (jsonMsgItem.has("optionTypeName")) {
							mTypeName = jsonMsgItem.getString("optionTypeName");
						}
						String mUpdateTime = null;
						if (jsonMsgItem.has("updateDate")) {
							mUpdateTime = jsonMsgItem.getString("updateDate");
						}
						// An empty infoTime takes the new date or ""; an existing one is replaced
						// only by a non-null date. The value is then saved and sent as updateDate
						// by appendCommonParams.
						if (AppConfig.infoTime == null
								|| AppConfig.infoTime.length() == 0) {
							AppConfig.infoTime = (mUpdateTime == null) ? "" : mUpdateTime;
						} else if (mUpdateTime != null) {
							AppConfig.infoTime = mUpdateTime;
						}
						saveAppSettings(this);
						// optionType defaults to "-3"; when it does not parse as an int, linkType
						// stays -4 and the null-first-text branch is used.
						String mType = "-3";
						if (jsonMsgItem.has("optionType")) {
							mType = jsonMsgItem.getString("optionType");
						}
						if (jsonMsgItem.has("optionTypeContent")) {
							mTypeContent = jsonMsgItem.getString("optionTypeContent");
						}
						String reqUrl = AppConfig.hostUrl(this.getResources().getString(R.string.yicai_infoHost_getUrl)) + "";
						// The request URL is rebuilt with the current common params, including the
						// updateDate just stored.
						request.setUrl(appendCommonParams(reqUrl));
						if (mMsgTitle != null && mMsg != null) {
							View.OnClickListener[] listeners = createClickListeners(mType, mTypeContent, this);
							int linkType = -4;
							try {
								linkType = Integer.parseInt(mType);
							} catch (Exception e) {
							}
							// Type 1 shows the option name as the first button. Types 2, 3 and 8
							// show it only when optionTypeContent is all digits, otherwise an
							// empty first button; other positive types show no dialog. Zero or
							// negative types pass a null first text, so fillTipDialog shows one
							// button.
							if (linkType > 0) {
								if (linkType == 1) {
									showPrimaryTip(mMsgTitle, mMsg, mTypeName, "", listeners);
								} else {
									boolean isDigits = AppConfig.isAllDigits(mTypeContent);
									if (linkType == 3) {
										showPrimaryTip(mMsgTitle, mMsg,
												(linkType == 3 && isDigits) ? mTypeName : "", "", listeners);
									} else if (linkType == 2) {
										showPrimaryTip(mMsgTitle, mMsg,
												(linkType == 2 && isDigits) ? mTypeName : "", "", listeners);
									} else if (linkType == 8) {
										showPrimaryTip(mMsgTitle, mMsg,
												(linkType == 8 && isDigits) ? mTypeName : "", "", listeners);
									}
								}
							} else {
								showPrimaryTip(mMsgTitle, mMsg, null, "", listeners);
							}
						}
					}
					// An idx of "-2" opens the error dialog with the msg text, reusing one
					// errorDialog instance across calls.
					if (jsonObj.has("idx")) {
						String mId = jsonObj.getString("idx");
						if (mId.equals("-2")) {
							String mMsg = jsonObj.getString("msg");
							View.OnClickListener[] listeners = createClickListeners(mId, mMsg, this);
							if (errorDialog == null) {
								errorDialog = new Dialog(this, R.style.dialog);
							}
							errorDialog.setOnDismissListener(new ModuleDismissListener(this));
							// First text "" and second null take the single-button branch with an
							// empty label.
							fillTipDialog(errorDialog, "", mMsg, "", null, listeners);
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/** Parses the ad image info and requests the image if its URL changed */
	public void onImageInfoSucces(final StringRequest request) {
		// A null request or an empty reply returns without changes.
		if (request == null)
			return;

		String response = (String) request.getResult();
		if (response == null || response.length() == 0)
			return;

		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONArray jArray = jsonObj.getJSONArray("");
			String mMsg = "";

			if (jArray != null) {
				int arrayLength = jArray.length();
				if (arrayLength > 0) {
					for (int i = 0; i < arrayLength; i++) {
						JSONObject jArrayItem = jArray.getJSONObject(i);
						// Only the first array item is used; later items are fetched but skipped.
						if (i != 0)
							continue;
						if (jArrayItem.has("")) {
							mMsg = jArrayItem.getString("");
						}
						if (jArrayItem.has("updateDate")) {
							// updateDate is kept in AppConfig.newsSource and sent back as
							// updateDate by the image info request built in onLoginResponse.
							AppConfig.newsSource = jArrayItem.getString("updateDate");
						}
					}
				}

				// The image is fetched only when a URL is present and differs from the last stored
				// ad image URL.
				if (mMsg != null && mMsg.length() > 0
						&& (AppConfig.lastAdImageUrl == null || !AppConfig.lastAdImageUrl.equals(mMsg))) {
					BitmapRequest bitmapRequest = new BitmapRequest();
					int index = mMsg.lastIndexOf("/");
					String imagePath = "" + mMsg.substring(index + 1);
					// Only the last path segment is URL-encoded: a/b c.png becomes a/b+c.png.
					String reqUrl = mMsg.substring(0, index + 1) + URLEncoder.encode(imagePath);
					bitmapRequest.setUrl(reqUrl);
					bitmapRequest.setSuccessCallback(this, "onImageSucces");
					bitmapRequest.setErrorCallback(this, "onImageError");
					HttpRequestQueue.getInstance().addRequest(bitmapRequest);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Stores the downloaded ad image in the settings database */
	public void onImageSucces(BitmapRequest request) {
		if (request == null)
			return;

		try {
			// A null bitmap returns before anything is written.
			Bitmap bitmap = (Bitmap) request.getResult();
			if (bitmap == null)
				return;

			// Compress bitmap to PNG byte array
			DataWriter mWriter = new DataWriter();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, mWriter.buffer);
			mWriter.buffer.close();
			byte[] arrayData = mWriter.buffer.toByteArray();

			// Store in settings database
			CStockHome.settingsStore = SettingsDbHelper.getInstance(this);
			CStockHome.settingsStore.createTable("");
			// The old adimage record is deleted before the new one is saved, so only one is kept.
			CStockHome.settingsStore.deleteRecord("", "adimage");

			DataWriter updateWriter = new DataWriter();
			// Record layout: the name, an int 0, the image length, a header size, then the PNG
			// bytes.
			updateWriter.writeString("adimage");
			updateWriter.writeInt(0);
			updateWriter.writeInt(arrayData.length);
			// The header size is what toByteArray reports so far plus four for the int about to be
			// written, so it counts the bytes before the image data.
			int firstLen = updateWriter.toByteArray().length + 4;
			updateWriter.writeInt(firstLen);
			updateWriter.writeBytes(arrayData);

			// The stored URL is the one actually requested, which onImageInfoSucces compares
			// against on its next reply.
			AppConfig.lastAdImageUrl = request.getUrl();
			updateWriter.buffer.close();
			byte[] datas = updateWriter.buffer.toByteArray();
			CStockHome.settingsStore.saveRecord("", "adimage", datas);
			CStockHome.settingsStore.close();
			updateWriter.close();
			// The bitmap is recycled after its bytes are stored and must not be drawn afterwards.
			bitmap.recycle();
			System.gc();

			saveAppSettings(this);
		} catch (Exception er) {
			er.printStackTrace();
		}
	}

	/** Applies a login response: stores the session and account data, or shows the errors */
	public void onLoginResponse(SessionInitRequest loginRequest) {
		if (loginRequest != null) {
			UpdateCheckResponse response = (UpdateCheckResponse) loginRequest.getResult();
			AppConfig.sessionManager = response;
			if (response.getResultCode() == 0) {
				AppConfig.isSubscribed = true;
				AppConfig.accountNick = String.valueOf(response.getDeadline());
				AppConfig.publicKeyPath = response.getBackupUrl();
				AppConfig.userId = String.valueOf(response.getPollInterval());
				AppConfig.accountEmail = response.getExtraInfo();
				int permission = response.getUpdateCode();
				// The permission word is split by mask without shifting: 0x3F gives userLevel 0x30
				// (48), productType 0xC (12) and userType 3.
				AppConfig.userLevel = permission & 0x30;
				AppConfig.productType = permission & 0xc;
				AppConfig.userType = permission & 3;
				AppConfig.loginPending = false;
				CUserInfo info = DataManager.getInstance().getUserInfo();
				info.vipLevel = permission;
				info.userName = AppConfig.publicKeyPath;
				info.loginType = 2;
				info.userId = AppConfig.userId;
				if (!AppConfig.isAnonymous()) {
					// Non-anonymous users fetch their optional stock list with a param of type
					// 2907 and OptionalStockDataHandler.
					sendParamRequest(new YMDataParam(2907), new OptionalStockDataHandler(this));
				}
				// Removing first leaves one pending session task even after repeated logins; it
				// runs one second later on uiHandler.
				uiHandler.removeCallbacks(sessionRunnable);
				uiHandler.postDelayed(sessionRunnable, 1000L);
				saveAppSettings(this);
				// The ad image info query is built by hand: the arch, vendor, version and session
				// params, the screen size in pixels, and updateDate from newsSource when set;
				// onImageInfoSucces handles the reply.
				StringRequest imageInfoRequest = new StringRequest();
				StringBuffer reqUrl = new StringBuffer(AppConfig.hostUrl(getResources()
						.getString(R.string.yicai_infoHost_getUrl)) + "");
				reqUrl.append("?arch=");
				reqUrl.append(platformId);
				reqUrl.append("&vendor=");
				reqUrl.append(vendorId);
				reqUrl.append("&version=");
				reqUrl.append(4);
				reqUrl.append(".");
				reqUrl.append(1);
				reqUrl.append(".");
				reqUrl.append(1);
				reqUrl.append("&dwSessionID=");
				reqUrl.append(AppConfig.getSessionStatus());
				reqUrl.append("&picWidth=");
				reqUrl.append(getScreenWidth());
				reqUrl.append("&picHeight=");
				reqUrl.append(getScreenHeight());
				if (AppConfig.newsSource != null && !AppConfig.newsSource.equals("")) {
					reqUrl.append("&updateDate=");
					reqUrl.append(URLEncoder.encode(AppConfig.newsSource));
				}
				imageInfoRequest.setUrl(reqUrl.toString());
				imageInfoRequest.setSuccessCallback(this, "onImageInfoSucces");
				imageInfoRequest.setErrorCallback(this, "onImageInfoError");
				HttpRequestQueue.getInstance().addRequest(imageInfoRequest);
				// Push registration is queued only when this is a home, login or info screen.
				requestPushRegistration(this);
				// Navigation depends on the screen: MBook closes, the home screen opens YiCaiInfo
				// with lastInfoJson and closes, YiCaiInfo posts its init task, login and account
				// screens call onPostLogin, and other screens stay.
				if (this instanceof MBook) {
					finish();
				} else if (this instanceof CStockHome) {
					Intent intent = new Intent(this, YiCaiInfo.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra(YiCaiInfo.jsArrKey, lastInfoJson);
					startActivity(intent);
					finish();
				} else if (!(this instanceof MLogin) && !(this instanceof MSheZhiAccount)) {
					if (this instanceof YiCaiInfo) {
						uiHandler.post(new ModuleInitTask(this));
					}
				} else {
					onPostLogin();
				}
				// Posts another delayed update task; scheduleAutoUpdate does not remove earlier
				// ones.
				scheduleAutoUpdate();
			} else {
				AppConfig.isSubscribed = false;
				Vector messages = response.getMessages();
				// A single message takes precedence over the message list; either alert gets its
				// own dismiss listener.
				if (response.getMessage() != null) {
					showSimpleAlert("", response.getMessage(), "").setOnDismissListener(new LoginRedirectOnDismiss(this));
				} else if (messages.size() > 0) {
					// The list messages are joined with a newline between each pair and none after
					// the last, so three messages give three lines.
					String mTips = "";
					for (int i = 0; i < messages.size(); i++) {
						if (i != messages.size() - 1) {
							mTips = mTips + ((ResultMessage) messages.get(i)).getMessage() + "\n";
						} else {
							mTips = mTips + ((ResultMessage) messages.get(i)).getMessage();
						}
					}
					showSimpleAlert("", mTips, "").setOnDismissListener(new LoginRedirectOnMessageListDismiss(this));
				}
			}
		}
	}

	/** Returns the device identifier (IMEI or CPU serial) */
	public final String getPhoneDeviceId() {
		String deviceId = "";
		// The IMEI from TelephonyManager is preferred; a missing, null or blank one falls back to
		// the SERIAL entry of readCpuInfo.
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			deviceId = tm.getDeviceId();
		}
		boolean isEmpty = tm == null || deviceId == null || deviceId.trim().length() == 0;
		if (!isEmpty) {
			return deviceId;
		}
		Map mapInfo = readCpuInfo();
		deviceId = (String) mapInfo.get("SERIAL");
		// no IMEI and no serial: an empty id, which the push URL can encode
		return deviceId == null ? "" : deviceId;
	}

	/** Builds the push registration URL including device info and session params */
	public final String buildInfoUrl() {
		boolean bIslocked;
		// userType 1 is sent only when both publicKeyPath and accountEmail are non-empty, else 0.
		bIslocked = AppConfig.publicKeyPath != null
				&& AppConfig.publicKeyPath.length() > 0
				&& AppConfig.accountEmail != null
				&& AppConfig.accountEmail.length() > 0;
		String infoHost = AppConfig.hostUrl(this.getResources().getString(R.string.yicai_infoHost_getUrl));
		String pushHost = this.getResources().getString(R.string.yicai_msg_registerlertUrl);
		String clientId = getPhoneDeviceId();

		StringBuilder builder = new StringBuilder();
		builder.append(infoHost).append(pushHost);
		// The guid is appended unencoded, while device id, model and OS release are URL-encoded;
		// the remaining values are fixed.
		builder.append("?guid=").append(AppConfig.publicKeyPath)
			   .append("&deviceId=").append(URLEncoder.encode(clientId))
			   .append("&userType=").append(String.valueOf(bIslocked ? 1 : 0))
			   .append("&token=")
			   .append("&deviceName=").append(URLEncoder.encode(Build.MODEL))
			   .append("&deviceModel=").append("Android")
			   .append("&deviceVersion=").append(URLEncoder.encode(Build.VERSION.RELEASE))
			   .append("&version=").append(URLEncoder.encode("4.1.1"))
			   .append("&development=").append("0")
			   .append("&status=").append("7")
			   .append("&platform=").append("10")
			   .append("&pushMode=").append("3")
			   .append("&productId=").append("4")
			   .append("&arch=").append(platformId)
			   .append("&vendor=").append(vendorId)
			   .append("&dwSessionID=").append(AppConfig.getSessionStatus());
		if (AppConfig.infoTime != null && AppConfig.infoTime.length() > 0) {
			builder.append("&updateDate=");
			builder.append(URLEncoder.encode(AppConfig.infoTime));
		}
		return builder.toString();
	}

	/** Called after a successful login in the login or account screens */
	protected void onPostLogin() {
	}

	/** Handles the response of an optional stock operation */
	public void onOperZXGResponse(SelfSelectListRequest stocksRequest) {
		// The progress dialog is closed before any check, so it goes away even when the result is
		// missing.
		dismissProgress();
		if (stocksRequest == null)
			return;
		SelfSelectResponse result = (SelfSelectResponse) stocksRequest.getResult();
		if (result == null)
			return;
		int opType = result.getOpType();
		if (stocksRequest.isError()) {
			showToast("");
			// On a transport error only a status query (op 0) is reported back, as false with no
			// list.
			if (opType == 0) {
				onStatusLoaded(false, null);
			}
		} else {
			Vector stocks = stocksRequest.getStocks();
			// Result code 0: op 1 and op 2 call their hooks, then the server message is shown and
			// the dismiss listener receives op and stocks.
			if (result.getResultCode() == 0) {
				if (opType == 1) {
					onStocksRemoved(stocks);
				} else if (opType == 2) {
					onStocksLoaded(stocks);
				}
				String mMessage = result.getMessage();
				AlertDialog dialog = showSimpleAlert("", mMessage, "");
				dialog.setOnDismissListener(new ModuleConfirmDismissListener(this, opType, stocks));
			} else {
				// Failure: the message list is joined with newlines; with no list the single
				// message is shown, and each branch attaches its own dismiss listener.
				Vector mMessage = result.getMessages();
				if (mMessage.size() > 0) {
					String mTips = "";
					for (int i = 0; i < mMessage.size(); i++) {
						if (i != mMessage.size() - 1) {
							mTips += ((ResultMessage) mMessage.get(i)).getMessage() + "\n";
						} else {
							mTips += ((ResultMessage) mMessage.get(i)).getMessage();
						}
					}
					AlertDialog dialog = showSimpleAlert("", mTips, "");
					dialog.setOnDismissListener(new ModuleCancelDismissListener(this, opType, stocks));
				} else {
					String mMessage2 = result.getMessage();
					AlertDialog dialog = showSimpleAlert("", mMessage2, "");
					dialog.setOnDismissListener(new MBaseModuleDismissListener(this, opType, stocks));
				}
			}
		}
	}

	/** Checks the update response and offers an upgrade when a newer version exists */
	public void onUpgradeInfoResponse(StringRequest request) {
		int minVersion = 0;
		dismissProgress();
		if (request != null) {
			if (request.isError()) {
				showToast("");
			} else {
				String response = (String) request.getResult();
				// An empty or null reply opens a dialog only for a user-started check.
				if (checkingUpgrade && (response == null || response.equals(""))) {
					checkingUpgrade = false;
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("");
					builder.setMessage("没有获取到更新信息");
					builder.setPositiveButton("", new DismissDialogListener(this));
					builder.create().show();
				} else {
					try {
						JSONObject jsonObj = new JSONObject((String) request.getResult());
						int maxVersion;
						if (jsonObj.has("n_maxVersion")) {
							maxVersion = jsonObj.getInt("n_maxVersion");
						} else {
							maxVersion = 0;
						}
						int midVersion;
						if (jsonObj.has("n_midVersion")) {
							midVersion = jsonObj.getInt("n_midVersion");
						} else {
							midVersion = 0;
						}
						if (jsonObj.has("n_minVersion")) {
							minVersion = jsonObj.getInt("n_minVersion");
						}
						if (jsonObj.has("URL")) {
							upgradeUrl = jsonObj.getString("URL");
						}
						String info = null;
						if (jsonObj.has("Info")) {
							info = jsonObj.getString("Info");
						}
						// The running version is 4.1.1
						if (maxVersion * 10000 + midVersion * 100 + minVersion > 40101) {
							// Versions pack as major*10000 + mid*100 + minor: fields 4, 1 and 2
							// give 40102, above 40101, so the upgrade dialog opens, while 4, 1 and
							// 1 give exactly 40101 and do not.
							AppConfig.hasUpdate = true;
							showAlertDialog("",
									"" + maxVersion + "." + midVersion + "." + minVersion + "" + info,
									"", new DialogConfirmListener(this), true);
						} else if (checkingUpgrade) {
							// Only a user-started check hears that the app is current;
							// checkingUpgrade is cleared after either outcome.
							showAlertDialog("",
									"您当前为最新版本，不需要升级！",
									"", new DialogDismissNullCheckListener(this), true);
						}
						checkingUpgrade = false;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public boolean shouldRetry(boolean isError) {
		return true;
	}

	/**
	 * Empty hooks fed by the info, stock info and optional-stock handlers; subclasses override the
	 * ones they need.
	 */
	public void onStatusLoaded(boolean hasMyStocks, Vector infoAdvice) {
	}

	public void onInfoLoaded(boolean myNews, Vector allStocks, Vector newStocks,
			Vector agentStocks) {
	}

	public void onAppendLoaded(boolean myNews, Vector allStocks,
			Vector newStocks, Vector agentStocks) {
	}

	public void onRefreshLoaded(boolean myNews, Vector allStocks,
			Vector newStocks, Vector agentStocks) {
	}

	public void onStocksLoaded(Vector existingStocks) {
	}

	public void onStocksRemoved(Vector remainingStocks) {
	}

	public final View.OnClickListener[] createAltClickListeners(String idxId, String content, Context context) {
		// Same two-slot layout as createClickListeners, built from the secondary-dialog listener
		// classes.
		View.OnClickListener listener1 = new SecondDialogActionClickListener(this, idxId, content, context);
		View.OnClickListener listener2 = new DismissSecondDialogClickListener(this);
		View.OnClickListener[] listeners = new View.OnClickListener[] {
				listener1, listener2 };
		return listeners;
	}

	/** Parses the "idx" field from a JSON info response */
	public final String parseInfoIndex(String json) {
		// Null or empty input returns null without touching lastInfoJson.
		String mMsg = null;
		if (json == null)
			return mMsg;
		if (json.length() <= 0)
			return mMsg;
		try {
			// The raw reply is stored before parsing, so even unparsable text replaces
			// lastInfoJson.
			lastInfoJson = json;
			JSONObject jsonObj = new JSONObject(json);
			// A missing idx throws, which the catch turns into a null result while skipping the
			// fields below.
			mMsg = jsonObj.getString("idx");
			JSONArray jArray = null;
			if (jsonObj.has(YiCaiInfo.tipsKey)) {
				jArray = jsonObj.getJSONArray(YiCaiInfo.tipsKey);
			}
			if (jsonObj.has(YiCaiInfo.telNumKey)) {
				AppConfig.userToken = jsonObj.getString(YiCaiInfo.telNumKey);
			}
			if (jsonObj.has(YiCaiInfo.hongbaoKey)) {
				JSONObject hbItem = jsonObj.getJSONObject(YiCaiInfo.hongbaoKey);
				// Both option fields must exist; optionTypeName is stored for any type, while
				// title and URL are read and onMessageReceived is called only for type "1".
				if (hbItem.has("optionType") && hbItem.has("optionTypeName")) {
					String optType = hbItem.getString("optionType");
					AppConfig.platformCfgB = hbItem.getString("optionTypeName");
					if ("1".equals(optType)) {
						AppConfig.platformCfgA = hbItem.getString("msgTitle");
						AppConfig.platformCfgC = hbItem.getString("msgUrl");
						onMessageReceived();
					}
				}
			}
			// The full reply is broadcast when it carries a tips array, leaving the tips to the
			// receivers of that action.
			if (jArray != null) {
				Intent intent = new Intent(YiCaiInfo.afterLoginTipAction);
				intent.putExtra(YiCaiInfo.jsArrKey, json);
				this.sendBroadcast(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mMsg;
	}

	/** Opens the upgrade URL in a browser */
	protected final void openUpgradeUrl() {
		// upgradeUrl is set by onUpgradeInfoResponse from the URL field.
		this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(upgradeUrl)));
	}

	/** Shows a download progress dialog and starts the upgrade download thread */
	protected final void downloadUpgrade() {
		// A local dialog, separate from the progressDialog field, tracks the download and is
		// handed to both the cancel listener and DownloadThread.
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在下载最新版本");
		progressDialog.setOnCancelListener(new DownloadCancelListener(this, progressDialog));
		progressDialog.show();
		new DownloadThread(this, progressDialog).start();
	}

	/** Installs an APK from the given file */
	protected final void installApk(File apkFile) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(apkFile);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		this.startActivity(intent);
	}

	/** Recursively deletes files older than the given timestamp */
	protected int deleteOldFiles(File root, long timestamp) {
		// Directories are recursed into first, then removed like files when older; File.delete
		// fails on a directory that still holds entries, and failed deletes are not counted.
		int count = 0;
		try {
			if (root == null) {
				return 0;
			}
			if (!root.isDirectory()) {
				return 0;
			}
			File[] files = root.listFiles();
			for (File file : files) {
				if (file.isDirectory()) {
					count += deleteOldFiles(file, timestamp);
				}
				if (file.lastModified() < timestamp) {
					if (file.delete()) {
						count++;
					}
				}
			}
			return count;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/** Clears cache files older than 48 hours from cache and external storage */
	public final void clearOldCache() {
		// 172800000 ms is 48 hours (48 × 3600 × 1000), so only files untouched that long are
		// removed.
		deleteOldFiles(getCacheDir(), System.currentTimeMillis() - 172800000L);
		if (isSdCardMounted()) {
			File sdDir = Environment.getExternalStorageDirectory();
			String appFolder = sdDir.getAbsolutePath() + "";
			File appCache = new File(appFolder);
			deleteOldFiles(appCache, System.currentTimeMillis() - 172800000L);
		}
	}

	/** Clears all cache files regardless of age */
	public final void clearAllCache() {
		// A cutoff of now removes everything last modified before this call.
		deleteOldFiles(getCacheDir(), System.currentTimeMillis());
		if (isSdCardMounted()) {
			File sdDir = Environment.getExternalStorageDirectory();
			String appFolder = sdDir.getAbsolutePath() + "";
			File appCache = new File(appFolder);
			deleteOldFiles(appCache, System.currentTimeMillis());
		}
	}

	/** Returns true if an SD card is mounted */
	public boolean isSdCardMounted() {
		boolean sdExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		return sdExist;
	}

	/** Searches stock names/codes using the local search index */
	protected final synchronized ArrayList searchStocks(String searchText) {
		ArrayList result = null;
		// Null or empty text or a missing index returns null; at most 100 results are requested.
		if (searchText == null || searchText.length() <= 0) {
			return null;
		}
		if (searchIndex == null) {
			return null;
		}
		try {
			if (searchIndex != null) {
				result = searchIndex.search(searchText, 100);
			}
		} catch (Exception e) {
			// A search failure closes the index and returns null.
			if (searchIndex != null) {
				searchIndex.close();
			}
			e.printStackTrace();
		}
		return result;
	}

	/** Reads the vendor config, restores saved state and runs the module startup steps */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The data service client is bound through the application context only when no instance
		// exists yet.
		if (YMDataServiceClient.getInstance() == null) {
			YMDataServiceClient.bind(this.getApplicationContext());
		}
		// The device name is manufacturer and model; the check rejects a lone space, which two
		// empty values would give.
		String version = Build.MANUFACTURER + " " + Build.MODEL;
		if (version != null && !version.equals(" ")) {
			deviceName = version;
		}
		try {
			// conf.db holds the vendor as id=name, with CRLF removed before splitting: 12=Demo
			// gives vendorId 12 and vendorName Demo. A missing asset keeps the defaults.
			InputStream is = getResources().getAssets().open("conf.db");
			int length = is.available();
			byte[] buffer = new byte[length];
			length = is.read(buffer);
			if (length > 0 && buffer.length > 0) {
				String configStr = new String(buffer);
				configStr = configStr.replace("\r\n", "");
				String[] temp = configStr.split("=");
				if (temp.length >= 2) {
					vendorId = Integer.valueOf(temp[0]);
					vendorName = temp[1];
				} else if (temp.length > 1) {
					vendorId = Integer.valueOf(temp[0]);
				}
			}
			is.close();
		} catch (IOException e) {
		}
		// Restores the session and shake index saved by onSaveInstanceState before super.onCreate
		// runs.
		if (savedInstanceState != null) {
			AppConfig.sessionManager = (UpdateCheckResponse) savedInstanceState.getSerializable("key_login_session");
			YiCaiInfo.dianJingIdx = savedInstanceState.getString("key_dianjing_shake_idx");
		}
		super.onCreate(savedInstanceState);
		// the push service is bound by its class: the blank action matches no intent-filter
		pushIntent.setClass(this, YiCaiPush.class);
		// Settings load only while AppConfig.isChecked is false; initAppData sets it first.
		if (!AppConfig.isChecked) {
			initAppData(this);
		}
		onPreLoad();
		// The info host is set before initViews and initData so requests built there use it.
		AppConfig.infoHostUrl = AppConfig.hostUrl(this.getResources().getString(R.string.yicai_infoHost_getUrl));
		this.initViews();
		Intent intent = this.getIntent();
		this.handleIntent(intent);
		onPrepare();
		initData();
		// The receiver is registered after initData; onResume registers it again only if onPause
		// cleared it.
		registerNetworkReceiver();
		scheduleAutoUpdate();
	}

	/** Runs the module update task after ten seconds */
	protected void scheduleAutoUpdate() {
		// 10000 ms is ten seconds; each call posts a separate task.
		uiHandler.postDelayed(new ModuleUpdateTask(this), 10000L);
	}

	/** Cleans up receivers and cancels pending network requests */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onPause nulls the receiver, so it is unregistered here only if it is still registered.
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}
		if (stockInfoRequests != null) {
			stockInfoRequests.cancelAll();
		}
		if (mainRequests != null) {
			mainRequests.cancelAll();
		}
		HttpRequestQueue.getInstance().cancelAll();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering and nulling pairs with the null check in onResume, and the binding is
		// released so each resume binds afresh.
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
			networkReceiver = null;
		}
		if (serviceBound) {
			this.unbindService(pushConnection);
			serviceBound = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (networkReceiver == null) {
			registerNetworkReceiver();
		}
		if (!serviceBound) {
			// Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if needed; serviceBound
			// records whether binding succeeded.
			serviceBound = this.bindService(pushIntent, pushConnection, 1);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same keys onCreate restores.
		outState.putSerializable("key_login_session",
				AppConfig.sessionManager);
		outState.putString("key_dianjing_shake_idx", YiCaiInfo.dianJingIdx);
	}

	/**
	 * Handles errors from the push info request. Shows a toast once the retry
	 * limit is reached, otherwise retries while retries remain.
	 */
	protected void onPushRequestError(StringRequest request) {
		// Reaching the maximum retry count shows the toast and stops; below it, canRetry gates
		// another attempt after 500 ms; otherwise the count resets to 0.
		if (request != null && request.getRetryCount() == request.getMaxRetries()) {
			Toast.makeText(this.getApplicationContext(), "", Toast.LENGTH_SHORT).show();
		} else if (request != null && request.canRetry()) {
			try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {
			}
			int retryCnt = request.getRetryCount();
			retryCnt++;
			request.setRetryCount(retryCnt);
			if (HttpRequestQueue.getInstance() != null) {
				// This retry cancels the shared queue before re-adding the request, where the
				// stock info retry adds to the shared queue without cancelling.
				HttpRequestQueue.getInstance().cancelAll();
				HttpRequestQueue.getInstance().addRequest(request);
			}
		} else if (request != null) {
			request.setRetryCount(0);
		}
	}
}

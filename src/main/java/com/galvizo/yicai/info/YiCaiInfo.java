/*
 * Hosts the main tabbed screen as a single live activity, and runs each tab's module as an
 * embedded activity started through the local activity manager. It builds a title bar and tab bar,
 * handles search and back keys itself, and forwards refreshes to the current tab. Tip text from
 * request callbacks or the launch intent is shown in a popup above the tab bar or in a dialog. A
 * web gift popup is offered whenever the window gains focus. sInstance is set in onCreate and read
 * by exitApp, and the package-visible popup fields let listeners and tasks in this package dismiss
 * the popups.
 */
package com.galvizo.yicai.info;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Process;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvizo.protocol.SimpleRequest;
import com.galvizo.protocol.StringRequest;
import com.galvizo.protocol.SyncResponse;
import com.galvizo.protocol.http.HttpRequestQueue;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.CodeMessage;
import com.galvizo.yicai.data.ListEntry;
import com.galvizo.yicai.data.ListTypeParser;
import com.galvizo.yicai.info.modules.MBaseModule;
import com.galvizo.yicai.info.modules.MDianJing;
import com.galvizo.yicai.info.modules.MDianJingShake;
import com.galvizo.yicai.info.modules.MDuJia;
import com.galvizo.yicai.info.modules.MHuoXian;
import com.galvizo.yicai.info.modules.MPolicy;
import com.galvizo.yicai.info.modules.MZiXuan;
import com.galvizo.yicai.info.util.DensityUtil;
import com.galvizo.yicai.info.views.VTabBar;
import com.galvizo.yicai.info.views.VTitleBar;

import java.io.File;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YiCaiInfo extends MBaseModule {
	/**
	 * Points at the live activity: onCreate finishes any earlier instance before replacing it, and
	 * exitApp uses this reference to shut down.
	 */
	public static YiCaiInfo sInstance = null;
	/**
	 * Passed as the "idx" extra to the shake variant of tab 3 each time that tab opens.
	 */
	public static String dianJingIdx = "";
	
	protected VTitleBar titleBar = null;
	protected TextView systemBtn = null;
	protected VTabBar tabBar = null;
	protected View currentView = null;
	protected Intent currentIntent = null;
	protected TextView searchBtn = null;
	protected ProgressBar progressBar = null;
	protected String currentTab = null;
	private TextView loginBtn = null;
	private String listTypeName = "";
	private Handler handler = new Handler();
	private Vector items = new Vector<>();

	/**
	 * Sets the layout anew on every call, so onResume can rerun it to switch between the five-tab
	 * and four-tab sets.
	 */
	private void initView() {
		setContentView(R.layout.yicai_info_main);

		titleBar = (VTitleBar) findViewById(R.id.yicai_info_titlebar);
		if (titleBar != null) {
			setTitleBarText(titleBar, "一财独家", -1);
			titleBar.clearLeft();
			// Other products get an empty, hidden button, though the setLoginVisibility calls in
			// openTab later show or hide it for each tab.
			if (AppConfig.isProductTwelve()) {
				loginBtn = titleBar.addLeftItem("登录",
						R.drawable.yicai_info_title_left, new InfoReloadClickListener(this));
			} else {
				loginBtn = titleBar.addLeftItem("", R.drawable.yicai_info_title_left, new EmptyClickListener(this));
				if(loginBtn != null){
					loginBtn.setVisibility(View.GONE);
				}
			}
			titleBar.clearRight();
			searchBtn = titleBar.addRightItem(null, R.drawable.yicai_info_btn_search,
					new SearchOpenListener(this));
			systemBtn = titleBar.addRightItem(null, R.drawable.yicai_info_go_to_system_btn,
					new TrainingOpenListener(this));
		}
		tabBar = (VTabBar) findViewById(R.id.yicai_info_tabbar);
		if (tabBar != null) {
			// Each entry is the openTab case whose title matches the label at the same position;
			// for a non-VIP user, position 0, 独家, pairs with case 1 (MDuJia).
			int[] indexes;
			if (AppConfig.isVipUser()) {
				tabBar.setTabItems(new String[] { "策略", "独家", "火线", "点睛", "自选" },
						new int[] { R.drawable.yicai_info_chuji,
								R.drawable.yicai_info_dujia,
								R.drawable.yicai_info_huoxian,
								R.drawable.yicai_info_dianjing, R.drawable.yicai_info_zixuan });
				indexes = new int[] { 0, 1, 2, 3, 4 };
			} else {
				tabBar.setTabItems(new String[] {"独家", "火线", "点睛", "自选" },
						new int[] {R.drawable.yicai_info_dujia,
								R.drawable.yicai_info_huoxian,
								R.drawable.yicai_info_dianjing, R.drawable.yicai_info_zixuan });
				indexes = new int[] { 1, 2, 3, 4 };
			}
			tabBar.setSelectListener(new IndexedViewProvider(this, indexes));
			tabBar.selectTab(0);
		}
	}

	/**
	 * 按标签序号启动对应模块，返回其界面
	 */
	static View openTab(YiCaiInfo info, int index) {
		// Each known case sets the title and login button, then starts its module under a fixed
		// id. It stores the intent, decor view and id on info, where refreshData reads the id. An
		// unknown index returns null and leaves that state untouched.
		View view;
		switch (index) {
		case 0: {
			setTitleBarText(info.titleBar, "策略", -1);
			info.setLoginVisibility(View.VISIBLE);
			info.currentIntent = new Intent(info, MPolicy.class);
			Bundle bundle = new Bundle();
			// The label of the selected tab becomes the back button text of the strategy module.
			bundle.putString("key_backbtn_lbl", info.tabBar.getSelectedText());
			info.currentIntent.putExtras(bundle);
			info.currentView = info.getLocalActivityManager().startActivity("MPolicy", info.currentIntent).getDecorView();
			info.currentTab = "MPolicy";
			view = info.currentView;
			break;
		}
		case 1:
			setTitleBarText(info.titleBar, "一财独家", -1);
			info.setLoginVisibility(View.VISIBLE);
			info.currentIntent = new Intent(info, MDuJia.class);
			info.currentView = info.getLocalActivityManager().startActivity("MDuJia", info.currentIntent).getDecorView();
			info.currentTab = "MDuJia";
			view = info.currentView;
			break;
		case 2:
			setTitleBarText(info.titleBar, "火线解读", -1);
			info.setLoginVisibility(View.GONE);
			info.currentIntent = new Intent(info, MHuoXian.class);
			info.currentView = info.getLocalActivityManager().startActivity("MHuoXian", info.currentIntent).getDecorView();
			info.currentTab = "MHuoXian";
			view = info.currentView;
			break;
		case 3:
			setTitleBarText(info.titleBar, "点睛聚焦", -1);
			info.setLoginVisibility(View.GONE);
			// The feature flag picks one of two modules for this tab, and only the shake variant
			// receives dianJingIdx.
			if (AppConfig.enableFeature) {
				info.currentIntent = new Intent(info, MDianJing.class);
				info.currentView = info.getLocalActivityManager().startActivity("MDianJing", info.currentIntent).getDecorView();
				info.currentTab = "MDianJing";
			} else {
				info.currentIntent = new Intent(info, MDianJingShake.class);
				Bundle bundle = new Bundle();
				bundle.putString("idx", dianJingIdx);
				info.currentIntent.putExtras(bundle);
				info.currentView = info.getLocalActivityManager().startActivity("MDianJingShake", info.currentIntent).getDecorView();
				info.currentTab = "MDianJingShake";
			}
			view = info.currentView;
			break;
		case 4:
			setTitleBarText(info.titleBar, "自选股", -1);
			info.setLoginVisibility(View.VISIBLE);
			info.currentIntent = new Intent(info, MZiXuan.class);
			info.currentView = info.getLocalActivityManager().startActivity("MZiXuan", info.currentIntent).getDecorView();
			info.currentTab = "MZiXuan";
			view = info.currentView;
			break;
		default:
			view = null;
			break;
		}
		return view;
	}

	/**
	 * Ends the app when an instance exists: it clears the subscription and
	 * binding flags, releases resources, finishes the activity, then kills the process.
	 */
	public static void exitApp() {
		if (sInstance != null) {
			AppConfig.isSubscribed = false;
			AppConfig.isBound = false;
			sInstance.releaseResources();
			sInstance.finish();
			// Killing its own process normally ends execution here, so the null assignment below
			// takes effect only when no instance existed.
			Process.killProcess(Process.myPid());
			System.exit(0);
		}
		sInstance = null;
	}

	public static void reset() {
	}

	/**
	 * Closes the popups and stops the queued requests before the app exits.
	 */
	private void releaseResources() {
		if (tipPopup != null && tipPopup.isShowing()) {
			tipPopup.dismiss();
		}
		if (giftPopup != null && giftPopup.isShowing()) {
			giftPopup.dismiss();
		}
		HttpRequestQueue.getInstance().cancelAll();
	}

	/**
	 * Changes the view only when the visibility actually differs, and ignores a null button.
	 */
	private void setLoginVisibility(int visibility) {
		if (loginBtn != null) {
			if (loginBtn.getVisibility() != visibility) {
				loginBtn.setVisibility(visibility);
			}
		}
	}

	/**
	 * 递归删除目录下修改时间早于指定时间的文件
	 * 
	 * @param dir
	 * @param time
	 * 毫秒
	 * @return 删除的文件数
	 */
	@Override
	protected final int deleteOldFiles(File dir, long time) {
		// Subdirectories are emptied first so that the directory itself can be tried afterwards;
		// File.delete removes a directory only once it is empty, and a removed directory counts
		// like a file. Example: a folder holding two old files and one new file yields 2, and the
		// folder stays.
		int count = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				for (File item : dir.listFiles()) {
					if (item.isDirectory()) {
						count += deleteOldFiles(item, time);
					}
					if (item.lastModified() < time) {
						if (item.delete()) {
							count++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return count;
	}

	/**
	 * Back first closes a showing gift popup; only when none is showing does it ask for
	 * confirmation, and 确定 then saves settings and exits through ExitDialogListener.
	 */
	public final void handleBack() {
		if(giftPopup != null && giftPopup.isShowing()){
			giftPopup.dismiss();
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("系统提示").setMessage("是否退出程序？")
					.setNegativeButton("取消", new DialogDismissListener(this))
					.setPositiveButton("确定", new ExitDialogListener(this));
			builder.create().show();
		}
	}

	@Override
	public final void handleIntent(Intent intent) {
	}

	public static String afterLoginTipAction = "com.galvizo.yicai.YiCaiInfo.AFTERLOGINTIP";
	public static String jsArrKey = "jsArr";
	public static String tipsKey = "tips";
	public static String telNumKey = "telNum";
	public static String hongbaoKey = "hb";
	/** Push mode of the account; a login with another account clears it. */
	public static String pushMode = "";
	/**
	 * Registered in onCreate for afterLoginTipAction and unregistered in onDestroy.
	 */
	public JsonBroadcastReceiver loginTipReceiver = null;
	@Override
	protected final void onResult(Object data) {
		// Expects a JSONObject whose "T" holds the tip text; any other object, a missing key or
		// empty text shows nothing. The popup is created once and reused, with its content view
		// replaced on each call.
		if(data != null){
			String body = null;
			String title = "出击提示";
			if(data instanceof JSONObject){
				try {
					JSONObject jo = ((JSONObject)data);
					body = jo.getString("T");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(body == null || body.length() == 0){
				return;
			}
			// This is 120 dp in pixels, so at a density of 3.0 it is 360 px; it serves as both the
			// view's height and the popup's height.
			int height = DensityUtil.dipToPx(getApplicationContext(), 120.0F);
			LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
			View popupView = inflater.inflate(R.layout.yicai_chuji_toast_view, null);
			popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,height));
			((LinearLayout)popupView).setGravity(Gravity.CENTER);
			
			TextView dismissBtn = (TextView) popupView.findViewById(R.id.yicai_chuji_toast_dismiss_btn);
			TextView watchBtn = (TextView) popupView.findViewById(R.id.yicai_chuji_toast_watch_btn);
			TextView titleV = (TextView) popupView.findViewById(R.id.txt_chuji_toast_title);
			if(titleV != null){
				titleV.setText(title);
			}
			TextView textV = (TextView) popupView.findViewById(R.id.txt_chuji_toast_content);
			if(textV != null){
				textV.setText(body);
			}
			
			watchBtn.setOnClickListener(new PopupCloseListener(this));
			dismissBtn.setOnClickListener(new PopupDismissClickListener(this));
			
			if(tipPopup == null){
				tipPopup = new PopupWindow(this);
				tipPopup.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
				tipPopup.setHeight(height);
				tipPopup.setFocusable(true);
				tipPopup.setTouchable(true);
				tipPopup.setOutsideTouchable(true);
				tipPopup.setBackgroundDrawable(new ColorDrawable(0xCC272727));
			}
			if(tipPopup != null){
				tipPopup.setContentView(popupView);
			}
			if(!tipPopup.isShowing()){
				tipPopup.setAnimationStyle(R.style.GrowFromBottom);
				int[] location = new int[2];  
				// Puts the popup's top edge one popup height above the tab bar container, so its
				// bottom meets the container's top; for example, a container at y=1700 with a 360
				// px popup places it at y=1340. A popup already showing keeps its place and only
				// gets the new content.
				tabBar.headerTabContainer.getLocationOnScreen(location);
				tipPopup.showAtLocation(tabBar.headerTabContainer, Gravity.NO_GRAVITY, location[0], location[1] - tipPopup.getHeight());
			}
		}
	}
	
	/**
	 * Only the first element is acted on, and later ones are read and skipped. Missing fields stay
	 * empty strings. If optionType is "2", a dialog appears whose jump button runs listeners built
	 * from optionTypeContent; any other value gives a plain message. A parse or cast error is
	 * swallowed per element, and an empty array shows nothing.
	 */
	public final void showTipsFromJson(JSONArray tipS){
		int s = tipS.length();
		
		for(int i = 0; i < s; i ++){
			
			try {
				JSONObject tipItem = (JSONObject)tipS.get(i);
				if(i==0){
					 	if(tipItem != null)
					 	{
						  	String tipsName = "";   		//提示框标题
		                	String tipsContent = "";  		//提示框内容
		                	String optionType = "";  		//处理类型，为 2 时显示带跳转按钮的对话框
		                	String optionTypeContent = "";  //任务内容
		                	String optionTypeName = "";  	//跳转按钮标题
		                	String updateDate = "";   		//更新时间
		                	
		                	if(tipItem.has("tipsName"))
		                		tipsName = tipItem.getString("tipsName");
		                	if(tipItem.has("tipsContent"))
		                		tipsContent = tipItem.getString("tipsContent");
		                	if(tipItem.has("optionType"))
		                		optionType = tipItem.getString("optionType");
		                	if(tipItem.has("optionTypeContent"))
		                		optionTypeContent= tipItem.getString("optionTypeContent");
		                	if(tipItem.has("optionTypeName"))
		                		optionTypeName = tipItem.getString("optionTypeName");
		                	if(tipItem.has("updateDate"))
		                		updateDate = tipItem.getString("updateDate");
		                	if("2".equals(optionType))
		            			showTipDialog(tipsName, tipsContent, optionTypeName, "取消", createAltClickListeners(optionType,optionTypeContent,this));
		                	else
		                		showMessage(tipsName, tipsContent);
					}
				 }
			} catch (Exception e) {
			}	
		}
	}

	@Override
	public final void initViews() {
		// Records VIP status before building, so onResume can tell when it changes.
		isSimpleMode = AppConfig.isVipUser();
		initView();
	}

	@Override
	public final void initData() {
	}

	@Override
	public final void refreshData() {
		// currentTab is null until a tab has opened, and the cast requires the module activity
		// under that id to be an MBaseModule.
		if (currentTab != null) {
			((MBaseModule) getLocalActivityManager().getActivity(currentTab))
					.refreshData();
		}
	}

	@Override
	public final boolean isSdCardMounted() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
	
	/** 显示新用户礼包弹窗 **/
	@Override
	protected final void onMessageReceived() {
		
		// The gift popup is built once: full screen and translucent, with a close image and a
		// WebView that runs JavaScript and exposes a JsBridge as "hongbao". Each call made while
		// the popup is hidden reloads AppConfig.platformCfgC and shows the popup centred over the
		// title bar. isLocked is set whenever the product check passes, even if the popup is
		// already showing.
		final VTitleBar finalTitleBar = titleBar;
			if (AppConfig.isProductTwelve() && AppConfig.platformCfgC != null) {
				AppConfig.isLocked = true;
				
				if (giftPopup == null) {
					giftPopup = new PopupWindow(this);
					giftPopup.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
					giftPopup.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
					giftPopup.setTouchable(true);
					giftPopup.setOutsideTouchable(true);
					giftPopup.setAnimationStyle(R.style.popwin_show_style);
					giftPopup.setBackgroundDrawable(new ColorDrawable(0xAA000000));
					
					View giftView = View.inflate(this, R.layout.yicai_info_giftfornew, null);
					ImageView closeImageView = (ImageView) giftView.findViewById(R.id.gift_iv_close);
					if (closeImageView != null) {
						closeImageView.setOnClickListener(new GiftCloseListener(this));
					}
					giftWebView = (WebView) giftView.findViewById(R.id.gift_webview);
					
					if (giftWebView != null) {
						giftWebView.getSettings().setJavaScriptEnabled(true);
						giftWebView.addJavascriptInterface(new JsBridge(this), "hongbao");
						giftWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
						giftWebView.setWebChromeClient(new YiCaiWebChromeClient(this));
						giftWebView.setWebViewClient(new YiCaiWebViewClient(this));
						giftWebView.requestFocus();
					}
					
					giftPopup.setContentView(giftView);
					giftPopup.setOnDismissListener(new PopupDismissListener(this));
				}
				
				
				if (!giftPopup.isShowing()) {
					if (giftWebView != null) {
						giftWebView.loadUrl(AppConfig.platformCfgC);
					}
					giftPopup.setFocusable(true);
					giftPopup.showAtLocation(finalTitleBar, Gravity.CENTER, 0, 0);
				}
			}
	}
	
	PopupWindow giftPopup = null;
	private WebView giftWebView = null;
	PopupWindow tipPopup = null;
	/**
	 * Finishing the previous instance before taking its place keeps one live activity; that
	 * instance's later onDestroy then leaves sInstance alone because it no longer matches.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
		// 只保留一个实例
    	if(sInstance != null){
    		sInstance.finish();
    	}
		sInstance = this;
		AppConfig.isBound = true;
        super.onCreate(savedInstanceState);
        requestUpgradeInfo(false);
        
        Intent intent = getIntent();
        // The launch intent may carry a JSON string under jsArr whose tips array is shown at once;
        // malformed JSON or a missing array is ignored.
        String s = intent.getStringExtra(jsArrKey);
    	if(s != null && !s.equals("")){
    		try {
				JSONObject js = new JSONObject(s);
				showTipsFromJson(js.getJSONArray(tipsKey));
			} catch (Exception e) {
				
			}  
        }
        
        loginTipReceiver = new JsonBroadcastReceiver(YiCaiInfo.this);
        IntentFilter filter = new IntentFilter();  
        filter.addAction(afterLoginTipAction);				//登录后的提示消息  
        registerReceiver(loginTipReceiver, filter);  
    }

	@Override
    protected void onDestroy() {
        this.unregisterReceiver(loginTipReceiver);
        // A newer instance may already have replaced the reference, so only a matching one is
        // cleared.
        if (sInstance == this) {
            sInstance = null;
        }
        super.onDestroy();
    };

    /**
     * Replaces the shared stock list with the downloaded one, while a null list keeps the previous
     * entries. If the list then ends up empty, two default index entries are added, so it is never
     * left empty after a response.
     */
    public void onDownloadZXGResponse(SimpleRequest request) {
		if (request != null) {
			SyncResponse response = (SyncResponse) request.getResult();
			Vector list = response.getList();
			if(list != null){
				AppConfig.stockList.clear();
				AppConfig.stockList.addAll(list);
			}
			
			if(AppConfig.stockList.size() == 0){
				AppConfig.stockList.add(new CodeMessage(1, "上证指数"));
				AppConfig.stockList.add(new CodeMessage(1399001, "深证指数"));
			}
		}
	}

	private boolean isSimpleMode = false;

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the screen when VIP status has changed since the last build, switching between
		// the five-tab and four-tab layouts.
		if (isSimpleMode != AppConfig.isVipUser()) {
			initView();
			isSimpleMode = AppConfig.isVipUser();
		}
	}

	/**
	 * 响应搜索键和返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Search and back are consumed here by returning true, and every other key goes to the
		// superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH:
			if (searchBtn != null) {
				searchBtn.performClick();
			}
			break;
		case KeyEvent.KEYCODE_BACK: {
				handleBack();
		}
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	public void onStringRequestError(StringRequest request) {
		// A request that can retry waits 500 ms on the calling thread, then goes back on the queue
		// with its retry count raised by one; otherwise its count is reset to 0.
		if(request != null && request.canRetry()){
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				
			}
			request.setRetryCount(request.getRetryCount() + 1);
			HttpRequestQueue.getInstance().addRequest(request);
		}else{
			request.setRetryCount(0);
		}
	}

	/**
	 * 取版块信息
	 */
	public void onStringRequestSuccess(StringRequest request) {
		if(request == null || request.getResult() == null || ((String)request.getResult()).length() == 0){
			return;
		}
		ListTypeParser parser = new ListTypeParser();
		parser.parse(request);
		
		// A second parser's map is cleared and given only the listType vector of the parsed one,
		// so the first scan sees just those entries.
		Map map = new ListTypeParser().getListTypes();
		ListEntry entry = null;
		//读取版块名
		map.clear();
		map.put("listType", parser.getListTypes().get("listType"));
		boolean f = false;
		if (map != null) {
			Vector vtypes = (Vector) map.get("listType");
			if (vtypes != null && vtypes.size() > 0) {
				int size = vtypes.size();
				int i = 0;
				// Takes the first entry whose name contains 股市直.
				while (i < size) {
					entry = (ListEntry) vtypes.elementAt(i);
					if (entry.getName().contains("股市直")) {
						f = true;
						break;
					}
					i++;
				}
			}
		}
		// After a failed scan, entry holds the last element, which is why its URL is only taken
		// when f is set.
		if (f) {
				listTypeName = entry.getUrl();
		}
		
		map = parser.getListTypes();
		
		ListEntry entry4mine = null;
		if (map != null) {
			Vector vtypes = (Vector) map.get("listType");
			if (vtypes != null && vtypes.size() > 0) {
				int size = vtypes.size();
				boolean ismine = false;
				int i = 0;
				while (i < size) {
					entry4mine = (ListEntry) vtypes.elementAt(i);
					if (entry4mine.getName().contains("蹦")) {
						ismine = true;
						break;
					}
					i++;
				}
				// Only an entry whose name contains "蹦" has its message passed to onResult. If none matches,
				// onResult is not called.
				if (!ismine) {
					entry4mine = null;
				}
			}
		}
		if (entry4mine != null) {
			try {
				// Wraps the message under "T", the key onResult reads, so it appears in the tip
				// popup; an empty message shows nothing.
				this.onResult(new JSONObject().put("T", entry4mine.getMsg()));
			} catch (JSONException e) {
			}
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) { // 获得焦点时
			// Every focus gain tries the gift popup again, and it opens only when not already
			// showing.
			onMessageReceived();
		}
	}

}

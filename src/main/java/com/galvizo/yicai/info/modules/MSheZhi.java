/*
 * Settings screen activity: initViews inflates the settings layout and attaches listeners to the
 * rows it finds, while onResume refreshes those rows from static AppConfig fields each time the
 * screen returns. On each resume the login row, book button, change-password row and the parent's
 * title-bar button switch between an anonymous and a logged-in form. applySettings reads the
 * refresh-interval bar and the offline switch back into AppConfig, and the hardware back key
 * reuses the title bar's back item. Helper methods show the about and logout dialogs, start or
 * stop the push service, and open the user agreement and risk tips pages in MWebView.
 */
package com.galvizo.yicai.info.modules;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvizo.protocol.SessionInitRequest;
import com.galvizo.protocol.StringRequest;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.YiCaiInfo;
import com.galvizo.yicai.info.util.CommonUtils;
import com.galvizo.yicai.info.views.VSwitchButton;
import com.galvizo.yicai.info.views.VTitleBar;
import com.galvizo.yicai.service.YiCaiPush;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MSheZhi extends MBaseModule
{
	public static final String TAG = MSheZhi.class.getSimpleName();
	
	/**标题样式块*/
	protected VTitleBar titleBar = null;
	/**建议反馈栏*/
	protected TextView feedbackText = null;
	/**关于栏*/
	protected TextView aboutText = null;
	/**操作帮助栏*/
	protected TextView helpText = null;
	/**刷新间隔栏*/
	protected SeekBar refreshBar = null;
	/**刷新间隔栏*/
	protected TextView refreshText = null;
	/**离线下载栏*/
	protected VSwitchButton offlineDownloadSwitch = null;
	/**推送服务栏*/
	protected VSwitchButton pushSwitch = null;
	/**修改密码栏*/
	protected TextView changePwdText = null;
	/**温馨提醒栏*/
	protected TextView infoBengText = null;
	/**返回按钮*/
	protected TextView backButton = null;
	/**预约入会按钮*/
	protected TextView bookButton = null;
	/**推荐好友栏*/
	protected TextView recommendText = null;
	/**用户使用期限*/
	protected TextView deadlineText = null;
	/**建议用户*/
	protected TextView suggestUserText = null;
	/**用户登录状态*/
	protected TextView loginStateText = null;
	/**用户登录或退出栏*/
	private View loginOrQuitView = null;
	
	/**主题风格切换栏*/
	VSwitchButton ggThemeSwitch = null;
	/**主题风格自动切换栏*/
	private CheckBox ggThemeAutoBox = null;
	
	/**刷新 时间间隔偏移量*/
	protected int refreshOffset = 5;
	
	/**升级更新栏*/
	protected TextView upgradeText = null;
	/**充值栏*/
	protected TextView chargeText = null;
	/**用户协议栏**/
	private View userAgreementView = null;
	/**风险提示栏**/
	private View riskTipsView = null;
	
	/**弹出关于对话框*/
	public final void showAboutDialog()
	{
		// Builds the about dialog from its own layout: the build row shows vendorName, and the
		// title row joins the about-name string, a space and the version name returned by
		// CommonUtils.getVersionName.
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.yicai_info_module_shezhiabout, null);
		TextView aboutName = (TextView)v.findViewById(R.id.tv_about_name);
		TextView buildVal = (TextView)v.findViewById(R.id.tv_build_val);
		buildVal.setText(vendorName);
		String title = getResources().getString(R.string.yicai_about_name) + " " + CommonUtils.getVersionName(this);
		aboutName.setText(title);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle("关于").setView(v)
		.setNegativeButton("关闭", new SheZhiPromptDismissListener(this));
		AlertDialog dialog = dialogBuilder.create();
		dialog.show();
	}	

	/**
	 * Nothing is logged out in this method; the dialog only hands the choice to
	 * SheZhiLogoutConfirmListener on confirm or SheZhiAlertDismissListener on cancel.
	 */
	public final void showLogoutDialog() {
		//点退出，弹出对话框
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MSheZhi.this);
		dialogBuilder.setTitle("系统提示")
			.setMessage("是否确定退出当前账号？")
			.setNegativeButton("取消", new SheZhiAlertDismissListener(MSheZhi.this))
			.setPositiveButton("确定", new SheZhiLogoutConfirmListener(MSheZhi.this));
		AlertDialog dialog = dialogBuilder.create();
		dialog.show();
	}
	
	public final void stopPushService()
	{
		// The same action string and package are used by startPushService, so both methods address
		// one service; setPackage limits the intent to this app, which Android requires for
		// service intents that otherwise name only an action.
		Intent serviceIntent = new Intent("com.galvizo.yicai.service.YiCaiPush");
		serviceIntent.setPackage(getPackageName());
		stopService(serviceIntent);
	}
	public final void startPushService()
	{
		Intent serviceIntent = new Intent("com.galvizo.yicai.service.YiCaiPush");
		serviceIntent.setPackage(getPackageName());
		serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The interval extra is put as a long (60l), and the user id comes from
		// YiCaiInfo.dianJingIdx; both keys are constants taken from YiCaiPush.
		serviceIntent.putExtra(YiCaiPush.freshTimeKey, 60l);
		serviceIntent.putExtra(YiCaiPush.userIdKey, YiCaiInfo.dianJingIdx);
		startService(serviceIntent);
	}
	//保存刷新间隔与离线下载设置
	public final void applySettings() {
		// The bar position is an offset above the minimum interval: progress 10 plus refreshOffset
		// 5 stores a refreshLimit of 15, which onResume labels "15秒" and turns back into progress
		// 10, so changing refreshOffset shifts both directions together. This only assigns the
		// AppConfig fields.
		AppConfig.refreshLimit = refreshBar.getProgress()+ refreshOffset;// 获得刷新时间Limit
		AppConfig.offlineDownload = offlineDownloadSwitch.isChecked();
	}
	
	@Override
	public final void handleIntent(Intent intent) 
	{
		// The intent may carry no extras, so the bundle is checked before any key lookup.
		Bundle bundle = intent.getExtras();
		if(bundle != null)
		{
			if(bundle.containsKey("key_backbtn_lbl"))
			{
				bundle.getString("key_backbtn_lbl");
			}
		}
	}

	/**打开风险提示页*/
	protected final void openRiskTips()
	{
		// The risk-tips page path from the yicai_info_fxts string goes through AppConfig.hostUrl
		// and reaches MWebView under the content_url extra; openUserAgreement does the same with
		// yicai_info_yhxy.
		Intent mIntent = new Intent(this, MWebView.class);
		mIntent.putExtra("content_url", AppConfig.hostUrl(getResources().getString(R.string.yicai_info_fxts)));
		startActivity(mIntent);
	}

	@Override
	public final void initViews() 
	{
		// Most lookups are null-checked before a listener is attached, so a layout that lacks a
		// row leaves the field null and unwired, and onResume checks the same fields again before
		// using them.
		setContentView(R.layout.yicai_info_module_shezhi);
		titleBar = (VTitleBar)findViewById(R.id.yicai_info_titlebar);
		if(titleBar != null)
		{
			titleBar.setTitle("设置");
			// The back item is kept in backButton so onKeyDown can replay its click for the
			// hardware back key.
			backButton = titleBar.addLeftItem("返回", R.drawable.yicai_info_btn_back, new SheZhiExitListener(this));
		}
		
		feedbackText = (TextView)findViewById(R.id.yicai_info_shezhi_feedback_tv);
		if(feedbackText != null)
		{
			feedbackText.setOnClickListener(new OpenFeedbackListener(this));
		}
		aboutText = (TextView)findViewById(R.id.yicai_info_shezhi_about_tv);
		if(aboutText != null)
		{
			aboutText.setOnClickListener(new SheZhiAboutListener(this));
		}
		helpText = (TextView)findViewById(R.id.yicai_info_shezhi_help);
		if(helpText != null)
		{
			 helpText.setOnClickListener(new OpenHelpListener(this));			
		}
		refreshText = (TextView)findViewById(R.id.yicai_info_shezhi_refresh_tv);
		refreshBar = (SeekBar)findViewById(R.id.yicai_info_shezhi_refresh_bar);
		if(refreshBar != null)
		{
			refreshBar.setOnSeekBarChangeListener(new FontSizeSeekBarListener(this));
		}
		offlineDownloadSwitch = (VSwitchButton)findViewById(R.id.yicai_info_shezhi_offlinedownload_cb);
		if(offlineDownloadSwitch != null)
		{
			offlineDownloadSwitch.setOnSwitchListener(new SheZhiOfflineToggleListener(this));
		}
		pushSwitch = (VSwitchButton)findViewById(R.id.yicai_info_shezhi_push);
		if(pushSwitch != null)
		{
			pushSwitch.setOnSwitchListener(new SheZhiPushToggleListener(this));
		}
		ggThemeSwitch = (VSwitchButton)findViewById(R.id.yicai_info_shezhi_gg_theme);
		if(ggThemeSwitch != null)
		{
			ggThemeSwitch.setChecked(AppConfig.lightTheme);
			ggThemeSwitch.setOnSwitchListener(new SheZhiThemeToggleListener(this));
		}
		
		ggThemeAutoBox = (CheckBox)findViewById(R.id.yicai_info_shezhi_gg_theme_auto);
		if(ggThemeAutoBox != null)
		{
			// The state is set from AppConfig.themeAuto before the listener is attached, so this
			// initial setChecked does not reach SheZhiThemeAutoListener.
			ggThemeAutoBox.setChecked(AppConfig.themeAuto);
			ggThemeAutoBox.setOnCheckedChangeListener(new SheZhiThemeAutoListener(this));
		}
		
		changePwdText = (TextView)findViewById(R.id.yicai_info_shezhi_changepwd);
		infoBengText = (TextView)findViewById(R.id.yicai_info_shezhi_infobengbeng_tv);
		if(infoBengText != null)
		{
			infoBengText.setOnClickListener(new OpenBengBengListener(this));
		}
		bookButton = (TextView) findViewById(R.id.yicai_info_shezhi_book_btn);
		recommendText = (TextView)findViewById(R.id.yicai_info_shezhi_recommend_tv);
		// When AppConfig.isCode53(vendorId) is true, the recommend row and its divider line are
		// hidden together; the upgrade row below gets the same treatment.
		if (AppConfig.isCode53(vendorId)) {
			View v = findViewById(R.id.yicai_info_shezhi_recommend_tv_line);
			recommendText.setVisibility(View.GONE);
			v.setVisibility(View.GONE);
		}
		if(recommendText != null)
		{
			recommendText.setOnClickListener(new OpenSettingsListener(this));
		}
		
		deadlineText = (TextView)findViewById(R.id.yicai_info_shezhi_deadline_tv);
		suggestUserText = (TextView)findViewById(R.id.yicai_info_shezhi_suggest_user_tv);
		loginStateText = (TextView)findViewById(R.id.yicai_info_shezhi_login_state);
		loginOrQuitView = findViewById(R.id.yicai_info_shezhi_login_or_quitout);
		
		upgradeText = (TextView)findViewById(R.id.yicai_info_shezhi_upgrade_tv);
		if (AppConfig.isCode53(vendorId)) {
			View v = findViewById(R.id.yicai_info_shezhi_upgrade_tv_line);
			upgradeText.setVisibility(View.GONE);
			v.setVisibility(View.GONE);
		}
		if(upgradeText != null)
		{
			upgradeText.setOnClickListener(new CheckVersionListener(this));
		}
		userAgreementView = findViewById(R.id.yicai_info_shezhi_yhxy);
		if(userAgreementView != null)
		{
			userAgreementView.setOnClickListener(new SheZhiUserAgreementListener(this));
		}
		riskTipsView = findViewById(R.id.yicai_info_shezhi_fxts);
		if(riskTipsView != null)
		{
			riskTipsView.setOnClickListener(new SheZhiRiskTipsListener(this));
		}
		
		chargeText = (TextView)findViewById(R.id.yicai_info_shezhi_charge);
		if(chargeText != null)
		{
			chargeText.setOnClickListener(new SheZhiBackListener(this));
		}
	}

	@Override
	public final void initData() 
	{
	}

	@Override
	public final void refreshData() 
	{
		// getParent is non-null only when this activity is embedded in another one; the refresh is
		// delegated only when that host is YiCaiInfo, otherwise nothing happens.
		Activity parent = getParent();
		if(parent != null && parent instanceof YiCaiInfo)
		{
			YiCaiInfo mainModule = (YiCaiInfo)parent;
			mainModule.refreshData();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// deadlineText guards the whole login block; loginStateText, suggestUserText and
		// loginOrQuitView are used without their own checks, so they must come from the same
		// layout.
		if(deadlineText != null)
		{
			// Anonymous users get prompt texts and a login listener on the login/quit row, while
			// the logged-in branch installs a logout listener, so the row's action follows the
			// login state on every resume.
			if(AppConfig.isAnonymous())//用户匿名
			{
				deadlineText.setText(getString(R.string.info_shezhi_use_phone_number_login_lbl));
				loginStateText.setText(getString(R.string.info_shezhi_user_not_login));
				suggestUserText.setText(getString(R.string.info_shezhi_suggest_user_login));
				loginOrQuitView.setOnClickListener(new SheZhiLoginListener(MSheZhi.this));
			}
			else
			{
				// accountNick is parsed as yyyyMMdd and reprinted in year-month-day form followed
				// by 到期 (expires), with a full-width space in front.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		        try 
		        {
		        	Date date = sdf.parse(AppConfig.accountNick);
		        	sdf = new SimpleDateFormat("yyyy年M月d日");
		        	String timeString = "　" + sdf.format(date) + "到期";

		        	// The account value in publicKeyPath is masked before the expiry text as its
		        	// first three characters, four asterisks and its last four, e.g. "ABCDEFGHI"
		        	// (length 9) becomes "ABC****FGHI"; values of four characters or fewer get no
		        	// account prefix.
		        	int len = AppConfig.publicKeyPath == null ? 0 
		        			: AppConfig.publicKeyPath.length(); 
					if(AppConfig.publicKeyPath.length() > 4) {
						timeString = AppConfig.publicKeyPath.substring(0, 3)
								+ "****"
								+ AppConfig.publicKeyPath.substring(
										len - 4, len) + timeString;
					}
					
		        	deadlineText.setText(timeString);
				} catch (ParseException e) {
					deadlineText.setText(AppConfig.accountNick);
					e.printStackTrace();
				}
		        
		        // The edition label chosen by isVipLevel16 is appended to the logged-in status
		        // text.
		        String vipStr = AppConfig.isVipLevel16() ? "VIP版" : "标准版";
        	
				loginStateText.setText(getString(R.string.info_shezhi_user_login) + vipStr);
				suggestUserText.setText(getString(R.string.info_shezhi_suggest_user_quit));
				
				loginOrQuitView.setOnClickListener(new SheZhiLogoutListener(MSheZhi.this));
			}
		}
	
		// Switch states are rewritten from AppConfig on each resume, so a change stored elsewhere
		// replaces what the switch showed before.
		if(offlineDownloadSwitch != null)
		{
			offlineDownloadSwitch.setChecked(AppConfig.offlineDownload);
		}
		if(pushSwitch != null)
		{
			// The push switch mirrors AppConfig.pushEnabled each time the screen resumes.
			pushSwitch.setChecked(AppConfig.pushEnabled);
		}
		if(refreshText != null)
		{
			// The label shows the stored interval in seconds, not the bar position.
			String refreshLabel = AppConfig.refreshLimit + "秒";
			refreshText.setText(refreshLabel);
		}
		if(refreshBar != null)
		{
			// This is the inverse of applySettings: the stored interval minus refreshOffset gives
			// the bar position.
			refreshBar.setProgress(AppConfig.refreshLimit - refreshOffset);
		}

		if(aboutText != null)
		{
			aboutText.setText(CommonUtils.getVersionName(this));
		}
		if(bookButton != null)
		{
			// The book button's listener is chosen again on each resume, so a login or logout made
			// on another screen takes effect on return.
			if(AppConfig.isAnonymous())
			{
				bookButton.setOnClickListener(new SheZhiSetModeOneListener(this));
			}
			else
			{
				bookButton.setOnClickListener(new SheZhiCheckLoginListener(this));
			}
		}
		if(changePwdText != null)
		{
			// The change-password row is hidden for anonymous users and gets its listener only
			// when it is shown.
			if(AppConfig.isAnonymous())
			{
				changePwdText.setVisibility(View.GONE);
			}
			else
			{
				changePwdText.setVisibility(View.VISIBLE);
				changePwdText.setOnClickListener(new SheZhiChangePwdListener(MSheZhi.this));
			}
		}
		
		// The first child of the parent's left title-bar area is reused: for anonymous users it is
		// shown, relabelled 登录 (log in) and given a login listener, and for logged-in users it is
		// hidden.
		Activity parent = getParent();
		if(parent != null)
		{
			ViewGroup viewGroup = (ViewGroup)parent.findViewById(R.id.yicai_info_titlebar_leftcontent);
			if(viewGroup != null && viewGroup.getChildCount() > 0)
			{
				View closeBtn = viewGroup.getChildAt(0);
				if(closeBtn != null)
				{
					if(AppConfig.isAnonymous())
					{
						closeBtn.setVisibility(View.VISIBLE);
						closeBtn.setOnClickListener(new SheZhiTitleLoginListener(this));
						if(closeBtn instanceof TextView)
						{
							((TextView)closeBtn).setText("登录");
						}
					}
					else
					{
						closeBtn.setVisibility(View.GONE);
					}
				}
			}
		}
		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Only the back key is handled here: it clicks backButton so the hardware key and the
		// title item share one listener path; other keys, or a null backButton, fall through to
		// the base handling.
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if(backButton != null)
			{
				backButton.performClick();
				ret = true;
			}
			break;
		}
		return ret ? ret : super.onKeyDown(keyCode, event);
	}


	@Override
	protected final void backToInfoHome() 
	{
		Intent mIntent = new Intent(this, YiCaiInfo.class);
		// CLEAR_TOP brings an existing YiCaiInfo forward and drops the activities above it.
		// lastInfoJson is passed back before this screen finishes.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mIntent.putExtra(YiCaiInfo.jsArrKey, lastInfoJson);
		startActivity(mIntent);
		finish();
	}
	
	protected final void openUserAgreement()
	{
		Intent mIntent = new Intent(this, MWebView.class);
		mIntent.putExtra("content_url", AppConfig.hostUrl(getResources().getString(R.string.yicai_info_yhxy)));
		startActivity(mIntent);
	}
	
	@Override
	public void onLoginResponse(SessionInitRequest req) {
		super.onLoginResponse(req);
	}
	
	@Override
	public void onUpgradeInfoResponse(StringRequest req) {
		// The progress indicator is dismissed before the base class handles the upgrade reply.
		dismissProgress();
		super.onUpgradeInfoResponse(req);
	}
}

/*
 * Account screen activity: initViews wires the account rows and sends a reward-points "Query"
 * request at once, and its JSON reply fills the login-record bar through onRewardPointsResponse.
 * onResume rebuilds the login texts, the change- and query-password rows and the parent's
 * title-bar button from AppConfig, and shows either the open-tip panel or the login-record bar.
 * Requests go through HttpRequestQueue.getInstance with callbacks named as methods of this
 * activity, and replies are cached under "rp". backToInfoHome clears three file caches for
 * anonymous users before returning to YiCaiInfo.
 */
package com.galvizo.yicai.info.modules;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galvizo.cache.FileCache;
import com.galvizo.protocol.JsonRequest;
import com.galvizo.protocol.JsonResult;
import com.galvizo.protocol.SessionInitRequest;
import com.galvizo.protocol.StringRequest;
import com.galvizo.protocol.http.HttpRequestQueue;
import com.galvizo.protocol.http.RequestParams;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.ctrl.LoginRecordBar;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.YiCaiInfo;
import com.galvizo.yicai.info.views.VTitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MSheZhiAccount extends MBaseModule {
	public static final String TAG = MSheZhiAccount.class.getSimpleName();

	/** 用户协议栏 **/
	private View userAgreementView;
	/** 风险提示栏 **/
	private View riskTipsView;
	/** 标题样式块 */
	protected VTitleBar titleBar = null;
	/** 修改密码栏 */
	protected View changePwdView = null;
	/** 查询密码栏 */
	protected View queryPwdView = null;
	/** 返回按钮 */
	protected TextView backButton = null;
	/** 用户使用期限 */
	protected TextView deadlineText = null;
	/** 建议用户 */
	protected TextView suggestUserText = null;
	/** 用户登录状态 */
	protected TextView loginStateText = null;
	/** 用户登录或退出栏 */
	private View loginOrQuitView = null;
	/** 开通提示View */
	private View openTipView = null;
	/** 登入记录View */
	private View loginRecordBarView = null;
	/** 当前登入记录显示屏 */
	private TextView recordTipText = null;
	/** 登入记录 */
	private LoginRecordBar loginRecordBar = null;

	/** 发送积分请求，action 为 "Query" 或 "Award" */
	final void requestRewardPoints(String action) {

		// The action string decides what onRewardPointsResponse does with the reply, because that
		// callback reads the same "action" parameter back from the request; the timeout is taken
		// from AppConfig.getCacheMode.
		JsonRequest request = new JsonRequest();
		request.setUrl(AppConfig.hostUrl("https://api.example/new/Api/RewardPoints.ashx"));
		int timeout = AppConfig.getCacheMode();
		request.setTimeout(timeout);

		RequestParams params = new RequestParams();
		params.addParam("action", action);
		// askType sends userLevel without its low four bits, e.g. a userLevel of 35 gives 2.
		params.addParam("askType", AppConfig.userLevel >> 4);
		params.addParam("cpNumber", AppConfig.loadPublicKey());
		params.addParam("cpPasswd", AppConfig.accountEmail);
		params.addParam("productId", SessionInitRequest.clientType);
		params.addParam("exchangeProductId", 1);
		request.setParams(params);

		// Responses are cached under "rp", the same name backToInfoHome clears for anonymous users.
		FileCache cache = new FileCache(this, "rp");
		request.setCache(cache);

		// The callbacks are given as method names on this activity, so these strings must match
		// onRewardPointsResponse and onStringRequestError exactly.
		request.setSuccessCallback(this, "onRewardPointsResponse");
		request.setErrorCallback(this, "onStringRequestError");
		HttpRequestQueue.getInstance().addRequest(request);
	}

	protected final void openRiskTips() {
		Intent mIntent = new Intent(this, MWebView.class);
		mIntent.putExtra("content_url",
				AppConfig.hostUrl(getResources().getString(R.string.yicai_info_fxts)));
		startActivity(mIntent);
	}

	@Override
	public final void handleIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null) {

		}
	}

	protected final void openUserAgreement() {
		Intent mIntent = new Intent(this, MWebView.class);
		mIntent.putExtra("content_url",
				AppConfig.hostUrl(getResources().getString(R.string.yicai_info_yhxy)));
		startActivity(mIntent);
	}

	@Override
	public final void initViews() {
		// Unlike the title bar, the open-tip and login-record lookups are used without null
		// checks, so the layout must contain open_tip, open_tip_btn, login_record_bar, record_tip
		// and record_bar.
		setContentView(R.layout.yicai_info_module_shezhiaccount);
		titleBar = (VTitleBar) findViewById(R.id.yicai_info_titlebar);
		if (titleBar != null) {
			titleBar.setTitle("账户");
			backButton = titleBar.addLeftItem("返回",
					R.drawable.yicai_info_btn_back, new AccountCloseListener(this));
		}

		changePwdView = findViewById(R.id.yicai_info_shezhi_changepwd);
		queryPwdView = findViewById(R.id.yicai_info_shezhi_querypwd);
		
		deadlineText = (TextView) findViewById(R.id.yicai_info_shezhi_deadline_tv);
		suggestUserText = (TextView) findViewById(R.id.yicai_info_shezhi_suggest_user_tv);
		loginStateText = (TextView) findViewById(R.id.yicai_info_shezhi_login_state);
		loginOrQuitView = findViewById(R.id.yicai_info_shezhi_login_or_quitout);
		userAgreementView = findViewById(R.id.yicai_info_shezhi_yhxy);
		if (userAgreementView != null) {
			userAgreementView.setOnClickListener(new AccountUserAgreementListener(this));
		}
		riskTipsView = findViewById(R.id.yicai_info_shezhi_fxts);
		if (riskTipsView != null) {
			riskTipsView.setOnClickListener(new AccountRiskTipsListener(this));
		}
		
		openTipView = findViewById(R.id.open_tip);
		Button openTipBtn = (Button) openTipView
				.findViewById(R.id.open_tip_btn);
		openTipBtn.setOnClickListener(new AccountBuyListener(this));

		loginRecordBarView = findViewById(R.id.login_record_bar);
		recordTipText = (TextView) loginRecordBarView
				.findViewById(R.id.record_tip);
		loginRecordBar = (LoginRecordBar) loginRecordBarView
				.findViewById(R.id.record_bar);
		loginRecordBar.setListener(new AccountStateListener(this));

		// The Query request is sent from initViews, not onResume, so the record bar changes only
		// when a reply arrives.
		requestRewardPoints("Query");
	}

	@Override
	public final void initData() {
	}

	/**
	 * Nothing is logged out in this method; the choice goes to AccountLogoutConfirmListener on
	 * confirm or AccountDismissListener on cancel.
	 */
	public final void showLogoutDialog() {
		// 点退出，弹出对话框
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle("系统提示").setMessage("是否确定退出当前账号？")
				.setNegativeButton("取消", new AccountDismissListener(this))
				.setPositiveButton("确定", new AccountLogoutConfirmListener(this));
		AlertDialog dialog = dialogBuilder.create();
		dialog.show();
	}

	@Override
	public final void refreshData() {
		Activity parent = getParent();
		if (parent != null && parent instanceof YiCaiInfo) {
			YiCaiInfo mainModule = (YiCaiInfo) parent;
			mainModule.refreshData();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key replays the title bar's back item so both share
		// AccountCloseListener; other keys, or a null backButton, fall through to the base
		// handling.
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (backButton != null) {
				backButton.performClick();
				ret = true;
			}
			break;
		}
		return ret ? ret : super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// deadlineText guards the whole login block, and the views used inside it, including
		// openTipView and loginRecordBarView, are not checked on their own.
		if (deadlineText != null) {
			if (AppConfig.isAnonymous())// 用户匿名
			{
				deadlineText.setText(getString(R.string.info_shezhi_use_phone_number_login_lbl));
				loginStateText.setText(getString(R.string.info_shezhi_user_not_login));
				suggestUserText.setText(getString(R.string.info_shezhi_suggest_user_login));
				loginOrQuitView.setOnClickListener(new AccountLoginListener(this));
				// Anonymous users see the open-tip panel instead of the login-record bar.
				openTipView.setVisibility(View.VISIBLE);
				loginRecordBarView.setVisibility(View.GONE);
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				try {
					Date date = sdf.parse(AppConfig.accountNick);
					sdf = new SimpleDateFormat("yyyy年M月d日");
					String timeString = "　" + sdf.format(date) + "到期";

					// The account value is masked as first three characters, four asterisks and
					// last four, e.g. "PQRSTUVW" (length 8) becomes "PQR****TUVW"; a null or short
					// value leaves only the expiry text.
					int len = AppConfig.publicKeyPath == null ? 0
							: AppConfig.publicKeyPath.length();

					if (len > 4) {
					timeString = AppConfig.publicKeyPath
							.substring(0, 3)
							+ "****"
							+ AppConfig.publicKeyPath.substring(len - 4, len)
							+ timeString;
					}

					deadlineText.setText(timeString);
				} catch (ParseException e) {
					// If accountNick is not in yyyyMMdd form, the raw string is shown instead.
					deadlineText.setText(AppConfig.accountNick);
					e.printStackTrace();
				}

				String vipStr = AppConfig.isVipLevel16() ? "VIP版" : "标准版";

				loginStateText.setText(getString(R.string.info_shezhi_user_login) + vipStr);
				suggestUserText.setText(getString(R.string.info_shezhi_suggest_user_quit));
				loginOrQuitView.setOnClickListener(new AccountLogoutListener(this));

				// Logged-in users for whom any of isEightAndPaid, isFreeUser or isProductFourFree
				// is true see the open-tip panel, and all others see the login-record bar; in
				// every branch exactly one of the two is visible.
				if (AppConfig.isEightAndPaid() || AppConfig.isFreeUser() || AppConfig.isProductFourFree()) {
					openTipView.setVisibility(View.VISIBLE);
					loginRecordBarView.setVisibility(View.GONE);
				} else {
					openTipView.setVisibility(View.GONE);
					loginRecordBarView.setVisibility(View.VISIBLE);
				}

			}
		}
		// Both password rows are hidden for anonymous users and get their listeners only when
		// shown.
		if (changePwdView != null) {
			if (AppConfig.isAnonymous()) {
				changePwdView.setVisibility(View.GONE);
			} else {
				changePwdView.setVisibility(View.VISIBLE);
				changePwdView
						.setOnClickListener(new AccountChangePwdListener(this));
			}
		}

		if (queryPwdView != null) {
			if (AppConfig.isAnonymous()) {
				queryPwdView.setVisibility(View.GONE);
			} else {
				queryPwdView.setVisibility(View.VISIBLE);
				queryPwdView.setOnClickListener(new AccountQueryPwdListener(this));
			}
		}

		// The first child of the parent's left title-bar area becomes a 登录 (log in) button for
		// anonymous users and is hidden once the user is logged in.
		Activity parent = getParent();
		if (parent != null) {
			ViewGroup viewGroup = (ViewGroup) parent
					.findViewById(R.id.yicai_info_titlebar_leftcontent);
			if (viewGroup != null && viewGroup.getChildCount() > 0) {
				View closeBtn = viewGroup.getChildAt(0);
				if (closeBtn != null) {
					if (AppConfig.isAnonymous()) {// 匿名登录
						closeBtn.setVisibility(View.VISIBLE);
						closeBtn.setOnClickListener(new AccountTitleLoginListener(this));
						if (closeBtn instanceof TextView) {
							((TextView) closeBtn).setText("登录");
						}
					} else {// 已登录
						closeBtn.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	public void onRewardPointsResponse(JsonRequest request) {
		// The action comes from the request's own parameters, so one callback serves both request
		// kinds; a reply for any other action is ignored.
		String action = (String) request.getRequestParams().getValues().get("action");
		if (action.equals("Query")) {
			JsonResult jr = (JsonResult) request.getResult();
			// For Query the balance sets both the day count in the label and the bar maximum, and
			// loginDays sets the progress, e.g. balance 7 and loginDays 3 fill the bar to 3 of 7.
			int totalValue = jr.getBalance();
			recordTipText.setText("累计登录" + totalValue + "天，可领取10天使用权");
			loginRecordBar.setMaxValue(totalValue);
			loginRecordBar.setProgress(jr.getLoginDays());
		} else if (action.equals("Award")) {
			// For Award a success toast is shown, then login runs again with publicKeyPath,
			// accountEmail and this device's id.
			Toast.makeText(this, "兑换成功", Toast.LENGTH_SHORT).show();
			this.login(AppConfig.publicKeyPath, AppConfig.accountEmail, this.getPhoneDeviceId());
		}
	}
	
	public void onStringRequestError(JsonRequest request) {
		// Every failed request shows the same network-error toast, whatever its action.
		Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onUpgradeInfoResponse(StringRequest req) {
		dismissProgress();
		super.onUpgradeInfoResponse(req);
	}

	@Override
	protected final void backToInfoHome() {
		// For anonymous users the fwimage, pxfwinfo and rp caches are cleared first, so no cached
		// reward-points replies are kept; logged-in users keep all three.
		if (AppConfig.isAnonymous()) {
			FileCache fwImgCache = new FileCache(this, "fwimage");
			fwImgCache.clear();
			FileCache yutappCache = new FileCache(this, "pxfwinfo");
			yutappCache.clear();
			FileCache rpCache = new FileCache(this, "rp");
			rpCache.clear();
		}
		Intent mIntent = new Intent(this, YiCaiInfo.class);
		// CLEAR_TOP brings an existing YiCaiInfo forward and drops the activities above it,
		// lastInfoJson goes back with it, and finish closes this screen.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mIntent.putExtra(YiCaiInfo.jsArrKey, lastInfoJson);
		startActivity(mIntent);
		finish();
	}
}

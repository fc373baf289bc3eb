/*
 * Login screen that sends the user on to a screen chosen by the caller once login succeeds.
 * handleIntent reads the target module number and an extra bundle. initViews wires the title-bar
 * exit item and the register, login and forgot-password controls, and initData prefills the two
 * input boxes. When the login reply arrives, onLoginResponse resets per-account settings in
 * AppConfig and YiCaiInfo if a different account name logged in, then passes the reply to the base
 * class. onPostLogin starts the target screen and closes this one.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galvizo.protocol.CacheEntry;
import com.galvizo.protocol.SessionInitRequest;
import com.galvizo.protocol.UpdateCheckResponse;
import com.galvizo.protocol.UrlCachedRequest;
import com.galvizo.protocol.http.HttpRequestQueue;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.base64.RsaPublicDecryptor;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.YiCaiInfo;
import com.galvizo.yicai.info.views.VTitleBar;

/**
 * 登录界面.
 */
public class MLogin extends MBaseModule {

	//顶部标题栏
	protected VTitleBar titleBar = null;
	// 注册按钮
	protected Button registButton = null;
	// 登录按钮
	protected Button loginButton = null;
	// 找回密码
	protected TextView retrievePwdView = null;
	// 用户名输入框
	protected EditText usernameEdit = null;
	String loginName = null;
	// 密码输入框
	protected EditText passwordEdit = null;
	// 顶部返回按钮
	protected TextView backLabel = null;
	// 目标模块
	int targetModule = 3;
	// 目标模块参数
	private Bundle targetData = null;

	// 目标模块是否为充值、订阅或修改密码
	static boolean isAccountTarget(MLogin login) {
		// targetModule starts at 3, so without a key_target_module extra this is false, and
		// onPostLogin falls to its default branch, the info home.
		return login.targetModule == 0 || login.targetModule == 1
				|| login.targetModule == 2;
	}

	//OnCreate方法处理
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 *  请求服务
	 */
	@Override
	public final void requestInfomation(int fnId, int stkCode, String stkLabel,
			int infoId, String request) {

		UrlCachedRequest urlRequest = new UrlCachedRequest();
		urlRequest.setUrl(AppConfig.hostUrl("http://info.example/new/ws/config.aspx"));
		urlRequest.setSuccessCallback(this, stkLabel);
		urlRequest.setErrorCallback(this, stkLabel);

		// The request goes onto the shared HttpRequestQueue instance instead of running inline.
		HttpRequestQueue.getInstance().addRequest(urlRequest);
	}

	// 服务回调函数
	@Override
	public void onInfoResponse(UrlCachedRequest ucRequest) {
		if (ucRequest != null && ucRequest.getResult() != null) {
			CacheEntry cache = (CacheEntry) ucRequest.getResult();

			if (cache.getData() != null) {
				String xml = cache.getData();
				// The list is cleared only once a reply with data has arrived, so an error or an
				// empty reply leaves the earlier numbers in place.
				AppConfig.registSmsList.clear();
				parseSmsNumbers(xml);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// 回退键
		case KeyEvent.KEYCODE_BACK:
			// Settings are saved before the default back handling, so they are written whichever
			// way the user leaves.
			saveAppSettings(this);
			return super.onKeyDown(keyCode, event);

		default:
			return super.onKeyDown(keyCode, event);
		}
	}	

	@Override
	public final void handleIntent(Intent intent) {

		Bundle bundle = intent.getExtras();

		if (bundle != null) {
			if (bundle.containsKey("key_backbtn_lbl")) {
				// The exit item appears only when the caller passes this key; backLabel is set in
				// initViews, so that must have run first.
				backLabel.setVisibility(View.VISIBLE);
			}
			if (bundle.containsKey("key_target_module")) {
				// Values 0, 1 and 2 pick the charge, subscription and change-password screens in
				// onPostLogin; any other value opens the info home.
				targetModule = bundle.getInt("key_target_module");
			}
			if (bundle.containsKey("key_target_data")) {
				// Merged into the launch intent's extras in onPostLogin.
				targetData = bundle
						.getBundle("key_target_data");
			}
		}
	}

	@Override
	public final void initViews() {
		setContentView(R.layout.yicai_login);

		titleBar = (VTitleBar) findViewById(R.id.yicai_info_titlebar);
		if (titleBar != null) {
			titleBar.setTitle("登录");
			// The exit item saves settings and closes this screen through LoginClickListener
			// below.
			backLabel = titleBar.addLeftItem("退出",
					R.drawable.yicai_info_btn_back,
					new LoginClickListener(this));

		}

		registButton = (Button) findViewById(R.id.yicai_btn_regist);
		if (registButton != null) {
			registButton.setOnClickListener(new RegisterClickListener(this));
		}

		loginButton = (Button) findViewById(R.id.yicai_btn_login);
		if (loginButton != null) {
			loginButton.setOnClickListener(new LoginButtonListener(this));
		}

		retrievePwdView = (TextView) findViewById(R.id.yicai_btn_retrievepwd);
		if (retrievePwdView != null) {
			// The underline makes the forgot-password text read as a link.
			retrievePwdView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			retrievePwdView.getPaint().setAntiAlias(true);
			retrievePwdView.setOnClickListener(new LoginForgotPasswordListener(
					this));
		}

		usernameEdit = (EditText) findViewById(R.id.yicai_edt_username);
		passwordEdit = (EditText) findViewById(R.id.yicai_edt_password);
	}

	@Override
	public final void initData() {
		usernameEdit.setText(AppConfig.publicKeyPath);
		usernameEdit.requestFocus();
		// Puts the cursor after the prefilled text, so typing appends to it.
		usernameEdit.setSelection(usernameEdit.getText().length());// 光标移动到末尾
		passwordEdit.setText(AppConfig.accountEmail);
	}

	/**
	 * 登陆状态
	 */
	@Override
	public void onLoginResponse(SessionInitRequest ucRequest) {

		// The progress indicator is dismissed before any check, so it also closes for a null
		// request.
		dismissProgress();

		if (ucRequest != null) {
			// The result is expected to be an UpdateCheckResponse. A code of 0 with a name that
			// differs from the stored account resets the push mode and stroke count and turns tips back
			// on. Logging in again with the same account keeps them.
			if (((UpdateCheckResponse) ucRequest.getResult()).getResultCode() == 0
					&& loginName != null
					&& !loginName.equals(AppConfig.lastUserName)) {

				YiCaiInfo.pushMode = "";// 推送模式
				AppConfig.strokeCount = "";
				AppConfig.showTips = true;
				AppConfig.lastUserName = new String(loginName);

			}
		}

		// The base handling runs after the account reset, and it also runs when ucRequest is null.
		super.onLoginResponse(ucRequest);

	}

	@Override
	protected void onPostLogin() {

		// 根据目标模块打开相应的模块
		Intent toLaunch = null;
		// The numbers match isAccountTarget: 0 charge, 1 online subscription, 2 change password,
		// anything else the info home.
		switch (targetModule) {
			case 0: {
				toLaunch = new Intent(MLogin.this, MCharge.class);
				// CLEAR_TOP reuses an MCharge already in the task and closes the screens above it
				// instead of stacking another copy.
				toLaunch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				break;
			}
			case 1: { // 在线订阅
	
				toLaunch = new Intent(MLogin.this, MBook.class);
				Bundle bundle = new Bundle();
				bundle.putString("key_title", getResources()
						.getString(R.string.info_shezhi_online_buy_lbl));
				bundle.putString("key_backbtn_lbl",
						getResources().getString(R.string.txt_back));
				RsaPublicDecryptor decryptor = new RsaPublicDecryptor();
				// The subscription URL is the host-adjusted book address from resources followed
				// by this decryptor result, trimmed.
				String loginPhone = decryptor.decrypt(AppConfig.publicKeyPath, "/assets/public_key.der");
				bundle.putString(
						"key_weburl",
						AppConfig.hostUrl(getResources().getString(R.string.yicai_info_book))
								+ loginPhone.trim());

				toLaunch.putExtras(bundle);
				break;
			}
			case 2: {

				toLaunch = new Intent(MLogin.this, MChangePwd.class);
				break;
			}
			default:
				// 跳转到资讯首页
				toLaunch = new Intent(MLogin.this, YiCaiInfo.class);
				toLaunch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Hands lastInfoJson to the home screen under YiCaiInfo.jsArrKey.
				toLaunch.putExtra(YiCaiInfo.jsArrKey, lastInfoJson);
				break;
		}
		// targetData is added after the branch's own extras, so a key it shares with them replaces
		// the branch's value.
		if (targetData != null)
			toLaunch.putExtras(targetData);

		startActivity(toLaunch);
		// Finishing keeps the login screen off the back stack once the target is open.
		finish();
	}

	/**
	 * Empty body, so a call to scheduleAutoUpdate on this screen does nothing.
	 */
	@Override
	protected final void scheduleAutoUpdate() {

	}

	// The exit item of the title bar: saves the settings and closes the login screen. (MDianJingShake's
	// LoginClickListener, a top-level class of this package, opens the login instead.)
	static final class LoginClickListener implements android.view.View.OnClickListener {
	    final MLogin owner;

	    LoginClickListener(final MLogin owner) {
	        super();
	        this.owner = owner;
	    }

	    @Override
	    public final void onClick(final View v) {
	        // Saves before finish(), the same order the back key uses in onKeyDown.
	        MBaseModule.saveAppSettings(owner);
	        owner.finish();
	    }
	}
}

/*
 * First step of registration: the user enters a phone number, and the activity itself handles the
 * get-code button, sending the number to the server once it passes CommonUtils.isValidPhone. The
 * JSON reply's idx chooses the outcome: -1 shows the server message inline, -2 offers password
 * recovery or login in a dialog, and 0 opens MPasswordSettings with the number as guid. Network
 * errors, null results and bad JSON all send message 2 to the handler. Back returns normally
 * unless the screen was opened with isFromGuid, in which case it goes to the help screen.
 */
package com.galvizo.yicai.info.modules;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galvizo.protocol.StringRequest;
import com.galvizo.protocol.http.HttpRequestQueue;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.util.CommonUtils;
import com.galvizo.yicai.info.views.VTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类描述的是：注册获取验证码
 */
public class MRegistNew extends MBaseModule implements View.OnClickListener {
	protected VTitleBar titleBar = null;
	Button authButton = null;
	EditText phoneEdit = null;
	private String phone = "";
	Handler handler = new RegistNewHandler(this);
	private View alertLayout;
	private TextView alertText;
	/**
	 * Set from the isFromGuid extra; decides where leaving this screen goes.
	 */
	private boolean fromGuid;

	@Override
	public void handleIntent(Intent intent) {
		// Without extras, fromGuid stays false.
		if (intent.getExtras() != null) {
			fromGuid = intent.getBooleanExtra("isFromGuid", false);
		}
	}

	@Override
	public void initViews() {
		this.setContentView(R.layout.yicai_regist_new);

		// 标题栏
		VTitleBar bar = (VTitleBar) findViewById(R.id.yicai_info_titlebar);
		if (bar != null) {
			bar.setTitle("注册账号");
			bar.addLeftItem("返回", R.drawable.yicai_info_btn_back,
					new RegistNewSubmitListener(this));
		}

		// （第一步）获取验证码
		authButton = (Button) findViewById(R.id.btn_get_auth_code);
		// The activity is the click listener; onClick dispatches on view id.
		authButton.setOnClickListener(this);
		// 设默认按钮为灰色
		authButton.setEnabled(false);
		
		if (alertLayout == null) {
			alertLayout = findViewById(R.id.alert_layout);
		}
		if (alertText == null) {
			alertText = (TextView) findViewById(R.id.system_alert_tv);
		}

		// 第一步手机号
		phoneEdit = (EditText) findViewById(R.id.system_auth_code_phone);
		phoneEdit.addTextChangedListener(new RegistNewPhoneWatcher(this));
	}

	@Override
	public void initData() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 第一步获取验证码
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_auth_code:
			// 注册获取验证码
			phone = phoneEdit.getText().toString();
			// Invalid numbers show the inline alert and send nothing.
			Boolean validPhone = CommonUtils.isValidPhone(phone);
			if (validPhone) {
				StringRequest request = new StringRequest();
				request.setUrl(AppConfig.hostUrl("http://account.example/2pt/rg/getVCode?guid=") + phone);
				request.setSuccessCallback(this, "onStringRequestSuccess");
				request.setErrorCallback(this, "onStringRequestError");
				// Goes through the shared queue singleton; the reply arrives in the callbacks
				// named on the lines above.
				HttpRequestQueue.getInstance().addRequest(request);
			} else {
				showAlert("您输入的手机号有误，请重新输入。");
			}
			break;
		}
	}

	public void onStringRequestError(StringRequest request) {
		// what = 2 is the failure signal that every error path here sends to the handler.
		Message msg = new Message();
		msg.what = 2;
		handler.sendMessage(msg);
	}

	public void onStringRequestSuccess(StringRequest request) {
		if (request == null || request.getResult() == null) {
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
			return;
		}
		try {
			JSONObject json = new JSONObject((String) request.getResult());
			int code = json.getInt("idx");
			// Other idx values fall through with no visible change.
			if (code == -1) {// 手机号码有误
				String warringString = json.getString("m");
				if (!TextUtils.isEmpty(warringString)) {
					showAlert(warringString);
				}
			} else if (code == -2) {// 用户已注册
				String exitString = json.getString("m");
				if (!TextUtils.isEmpty(exitString)) {
					new AlertDialog.Builder(this)
							.setTitle("提示")
							.setMessage(exitString)
							.setPositiveButton("找回密码",
									new RegistNewNextListener(this))
							.setNegativeButton("去登录",
									new RegistNewExitListener(this)).show();
				}
			} else if (code == 0) {
				// Success moves on to password setup, passing the field's text as guid; this
				// screen is not finished and stays below it.
				Intent intent = new Intent();
				intent.setClass(MRegistNew.this, MPasswordSettings.class);
				intent.putExtra("guid", phoneEdit.getText().toString());
				startActivity(intent);
			}
		} catch (JSONException e) {
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// System back goes through leaveRegistration so it follows the same fromGuid rule.
		leaveRegistration();
	}

	final void leaveRegistration() {
		// Without fromGuid the normal back behaviour runs; with it, AppConfig.firstUse is set to
		// true, the help screen opens and this one finishes.
		if (!fromGuid) {
			super.onBackPressed();
		}else {
			AppConfig.firstUse = true;
			Intent intent = new Intent(MRegistNew.this, MSheZhiHelp.class);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * 显示错误提示
	 */
	private void showAlert(String msg) {
		// Reveals the alert area only if it is hidden, then always overwrites the text.
		if (alertLayout.getVisibility() == View.GONE) {
			alertLayout.setVisibility(View.VISIBLE);
		}
		alertText.setText(msg);
	}
}

/*
 * Lets a user finish sign-up for the phone number passed in as the "guid" intent extra by entering
 * an SMS verification code and a password twice. Pressing done checks the inputs locally, then
 * chains server calls through named callbacks: chkVCode, then register when idx is not -1, then
 * login with the saved number and password. A shared ResendTimer and the handler drive the resend
 * countdown. An SMS receiver is registered in onStart and unregistered in onStop. handleIntent
 * must run before any request, because every URL is built from guid.
 */
package com.galvizo.yicai.info.modules;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvizo.protocol.SessionInitRequest;
import com.galvizo.protocol.StringRequest;
import com.galvizo.protocol.UpdateCheckResponse;
import com.galvizo.protocol.http.HttpRequestQueue;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.YiCaiInfo;
import com.galvizo.yicai.info.util.CommonUtils;
import com.galvizo.yicai.info.views.VTitleBar;

import org.json.JSONObject;

import java.net.URLEncoder;

public class MPasswordSettings extends MBaseModule implements View.OnClickListener, View.OnFocusChangeListener {
	/**
	 * Phone number from the intent. It stays null without a "guid" extra, and the done check then
	 * shows the invalid-input dialog.
	 */
	private String guid = null;
	/**
	 * Copied when the register request is sent, so onRegisterSuccess logs in with exactly the
	 * number and password that were registered.
	 */
	private String password;
	private String savedGuid;

	EditText authCodeInput = null;
	private EditText passwordInput = null;
	private EditText passwordConfirmInput = null;
	private TextView passwordTip = null;
	private TextView authCodeTip = null;
	private Button doneButton = null;
	Button clearPasswordButton = null;
	Button clearConfirmButton = null;
	TextView resendAuthCodeView;
	ResendTimer authCodeTimer = null;

	/**
	 * Sent message 1000 whenever a countdown starts, from initData and from the resend click.
	 */
	Handler handler = new CountdownHandler(this);

	/**
	 * Created once per screen; its callback is replaced and it is re-registered on every onStart.
	 */
	private SmsCodeReceiver smsReceiver = new SmsCodeReceiver();

	@Override
	public final void handleIntent(Intent inIntent) {
		if (inIntent != null) {
			Bundle extras = inIntent.getExtras();
			if (extras != null) {
				this.guid = extras.getString("guid");
			}
		}
	}

	@Override
	public final void initViews() {
		this.setContentView(R.layout.yicai_password_settings);

		final VTitleBar titleBar = (VTitleBar) this
				.findViewById(R.id.yicai_info_titlebar);
		if (titleBar != null) {
			titleBar.setTitle("注册帐号");
			titleBar.addLeftItem("返回", R.drawable.yicai_info_btn_back,
					new PasswordSettingsBackListener(this));
		}

		passwordInput = (EditText) findViewById(R.id.system_password);
		passwordInput.setOnFocusChangeListener(this);
		passwordInput.addTextChangedListener(new PasswordFieldWatcher(this,
				R.id.system_password));
		passwordConfirmInput = (EditText) findViewById(R.id.system_password_confirm);
		passwordConfirmInput.setOnFocusChangeListener(this);
		passwordConfirmInput.addTextChangedListener(new PasswordFieldWatcher(
				this, R.id.system_password_confirm));
		passwordTip = (TextView) findViewById(R.id.system_password_tip);
		doneButton = (Button) findViewById(R.id.system_password_done);
		doneButton.setOnClickListener(this);
		clearPasswordButton = (Button) findViewById(R.id.system_btn_clear_password);
		clearPasswordButton.setOnClickListener(this);
		clearConfirmButton = (Button) findViewById(R.id.system_btn_clear_confirm);
		clearConfirmButton.setOnClickListener(this);

		resendAuthCodeView = (TextView) findViewById(R.id.tv_resend_authcode);
		resendAuthCodeView.setOnClickListener(this);
		resendAuthCodeView.setEnabled(false);
		authCodeTimer = ResendTimer.getInstance();

		authCodeInput = (EditText) findViewById(R.id.system_auth_code);
		authCodeInput.addTextChangedListener(new PasswordLengthWatcher(this));

		authCodeTip = (TextView) findViewById(R.id.system_auth_code_tip);
		authCodeTip.setMovementMethod(new LinkMovementMethod());
	}

	@Override
	public final void initData() {
		// recordTime runs before getRemainingSeconds. A positive remainder greys the resend link
		// and shows the seconds left, e.g. 42 gives "42秒后重新获取".
		authCodeTimer.recordTime();
		int diff = authCodeTimer.getRemainingSeconds();
		// Passing false disables the button whatever the field lengths are.
		updateDoneButton(false);

		if (diff > 0) {
			resendAuthCodeView.setEnabled(false);
			resendAuthCodeView.setText(diff + "秒后重新获取");
			resendAuthCodeView.setTextColor(Color.parseColor("#999999"));
		}

		handler.sendEmptyMessage(1000);
	}

	// The done button is enabled only with a 4-character code and both passwords at least 6 long.
	void updateDoneButton(boolean flag) {
		doneButton.setEnabled(flag && authCodeInput.length() == 4
				&& passwordInput.length() >= 6
				&& passwordConfirmInput.length() >= 6);
	}

	public void onCheckVCodeError(StringRequest inRequest) {
	}

	public void onCheckVCodeSuccess(StringRequest inRequest) {
		if (inRequest != null && inRequest.getResult() != null) {
			try {
				JSONObject root = new JSONObject((String) inRequest.getResult());
				int idx = root.getInt("idx");
				// idx -1 means the code was refused, and the server's "m" text is shown only when
				// non-empty. Any other idx, not only 0, moves on to registration.
				if (-1 == idx) {
					String msg = root.getString("m");
					if (!TextUtils.isEmpty(msg)) {
						Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
					}
				} else {
					savedGuid = guid;
					password = passwordInput.getText().toString();
					StringRequest mRequest = new StringRequest();
					// Only the password is URL-encoded. An encoding failure, like malformed JSON
					// or a missing "idx" or "m" key, lands in the catch below and is reported as a
					// network error.
					mRequest.setUrl(AppConfig.hostUrl("http://f.account-service.example/2pt/rg/register?guid=") + guid
							+ "&pwd=" + URLEncoder.encode(password, "UTF-8"));
					mRequest.setSuccessCallback(this, "onRegisterSuccess");
					mRequest.setErrorCallback(this, "onRegisterError");
					HttpRequestQueue.getInstance().addRequest(mRequest);
				}
			} catch (Exception e) {
				Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.system_password_done:
			// Local copy of the field. The chkVCode URL below reads this.guid, which holds the
			// same value.
			String guid = this.guid;
			String authCode = authCodeInput.getText().toString();
			// Non-zero means the phone number or the verification code is invalid
			int invalidType = 0;
			// The checks run in order and the first failure wins, e.g. an empty code gives -2
			// before the phone check. Every non-zero value shows the same dialog.
			if (TextUtils.isEmpty(guid))
				invalidType = -1;
			else if (TextUtils.isEmpty(authCode))
				invalidType = -2;
			else if (!CommonUtils.isValidPhone(guid))
				invalidType = -3;
			else if (TextUtils.isEmpty(authCode) || authCode.length() < 4
					|| !TextUtils.isDigitsOnly(authCode))
				invalidType = -4;
			if (invalidType != 0) {
				new AlertDialog.Builder(this)
						.setMessage("请核对您填写的手机号码和验证码是否有效，请重新输入。")
						.setTitle("填写有误")
						.setPositiveButton("确认",
								null).show();
				break;
			}

			// Clearing focus makes onFocusChange hide both clear buttons before the result is
			// shown.
			passwordInput.clearFocus();
			passwordConfirmInput.clearFocus();
			String password = passwordInput.getText().toString();

			int msgType = -1;

			// An empty password keeps -1, which falls to the default case. Otherwise the length
			// must be exactly 6 and match the confirmation: "12345" gives -2, "123456" with
			// confirm "123465" gives -3, and two equal "123456" give 0.
			if (!TextUtils.isEmpty(password)) {
				msgType = password.length() != 6 ? -2 : password
						.equals(passwordConfirmInput.getText().toString()) ? 0 : -3;
			}
			switch (msgType) {
			case -3:
				passwordTip.setVisibility(View.VISIBLE);
				passwordTip.setText("两次密码输入不一致");
				break;
			case -2:
				passwordTip.setVisibility(View.VISIBLE);
				passwordTip.setText("密码必须为6位数字");
				break;
			case 0:
				// The code is verified before anything is registered. Registration starts only
				// from onCheckVCodeSuccess.
				StringRequest checkguidRequest = new StringRequest();
				checkguidRequest.setUrl(AppConfig.hostUrl("http://f.account-service.example/2pt/rg/chkVCode?guid=")
						+ this.guid
						+ "&verifyCode="
						+ authCodeInput.getText().toString());
				checkguidRequest.setSuccessCallback(this, "onCheckVCodeSuccess");
				checkguidRequest.setErrorCallback(this, "onCheckVCodeError");
				HttpRequestQueue.getInstance().addRequest(checkguidRequest);
				break;
			default:
				passwordTip.setVisibility(View.VISIBLE);
				passwordTip.setText("密码不能为空");
			}
			break;
		case R.id.tv_resend_authcode:
			// The link is disabled at once so further taps cannot queue more getVCode requests
			// while the countdown starts.
			v.setEnabled(false);
			authCodeTimer.recordTime();
			handler.sendEmptyMessage(1000);

			StringRequest smsRequest = new StringRequest();
			smsRequest.setUrl(AppConfig.hostUrl("http://f.account-service.example/2pt/rg/getVCode?guid=") + this.guid);
			smsRequest.setSuccessCallback(this, "onRequsetVCodeSuccess");
			smsRequest.setErrorCallback(this, "onRequsetVCodeError");
			HttpRequestQueue.getInstance().addRequest(smsRequest);
			break;
		case R.id.system_btn_clear_password:
			passwordInput.setText("");
			break;
		case R.id.system_btn_clear_confirm:
			passwordConfirmInput.setText("");
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.system_password:
			if (hasFocus) {
				// The clear button appears only if the field already holds text when focus
				// arrives. Hiding the tip on focus clears an earlier error while the user retypes.
				if (!TextUtils.isEmpty(((EditText) v).getText())) {
					clearPasswordButton.setVisibility(View.VISIBLE);
				}
				passwordTip.setVisibility(View.INVISIBLE);
			} else {
				clearPasswordButton.setVisibility(View.GONE);
			}
			break;
		case R.id.system_password_confirm:
			if (hasFocus) {
				if (!TextUtils.isEmpty(((EditText) v).getText())) {
					clearConfirmButton.setVisibility(View.VISIBLE);
				}
				passwordTip.setVisibility(View.INVISIBLE);
			} else {
				clearConfirmButton.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	public void onLoginResponse(SessionInitRequest request) {
		super.onLoginResponse(request);
		// A refused login keeps this screen: its error dialog is already shown
		if (request == null || ((UpdateCheckResponse) request.getResult()).getResultCode() != 0) {
			return;
		}
		String msg = "登录成功";
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		// CLEAR_TOP returns to an existing YiCaiInfo in the task and closes the activities above
		// it. lastInfoJson is passed along under jsArrKey.
		Intent intent = new Intent(this, YiCaiInfo.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(YiCaiInfo.jsArrKey, lastInfoJson);
		startActivity(intent);
		AppConfig.productType = 8;
		finish();
	}

	public void onRegisterError(StringRequest inRequest) {
	}

	public void onRegisterSuccess(StringRequest inRequest) {
		if (inRequest != null && inRequest.getResult() != null) {
			try {
				JSONObject root = new JSONObject((String) inRequest.getResult());
				int idx = root.getInt("idx");
				// On -1 a fixed failure dialog is shown, but only when the server also sent a
				// non-empty "m". The "m" text itself is not displayed.
				if (-1 == idx) {
					String msg = root.getString("m");
					if (!TextUtils.isEmpty(msg)) {
						new AlertDialog.Builder(this)
								.setMessage("密码设置失败").setTitle("提示")
								.setPositiveButton("确定", null).show();
					}
				} else {
					Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
					// Uses savedGuid and password captured when the register request was sent, not
					// the current field contents.
					login(savedGuid, password, getPhoneDeviceId());
				}
			} catch (Exception e) {
				Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
		}
	}

	public void onRequsetVCodeError(StringRequest inRequest) {
	}

	public void onRequsetVCodeSuccess(StringRequest inRequest) {
		if (inRequest != null && inRequest.getResult() != null) {
			try {
				JSONObject root = new JSONObject((String) inRequest.getResult());
				int idx = root.getInt("idx");
				String msg;
				// -1 shows "m" as a toast. -2 offers a dialog with a recover-password button and a
				// go-to-login button. Any other idx shows nothing, and parse failures are dropped
				// without a message.
				if (-1 == idx) {
					msg = root.getString("m");
					if (!TextUtils.isEmpty(msg)) {
						Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
					}
				} else if (-2 == idx) {
					msg = root.getString("m");
					if (!TextUtils.isEmpty(msg)) {
						new AlertDialog.Builder(this)
								.setTitle("提示").setMessage(msg)
								.setPositiveButton("找回密码", new QueryPasswordDialogListener(this))
								.setNegativeButton("去登录", new PasswordResetDialogListener(this)).show();
					}
				}
			} catch (Exception e) {
			}

		} else {
			Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// A fresh callback is attached before registering, so SMS broadcasts that arrive while the
		// screen is started reach this instance.
		this.smsReceiver.callback = new SmsCodeFillListener(this);
		IntentFilter filter = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");
		registerReceiver(smsReceiver, filter);
	}

	@Override
	public void onStop() {
		super.onStop();

		// A negative sent time resets the shared timer. A non-negative one is kept, so initData
		// reads its remainder when the screen opens again.
		if(authCodeTimer.getSentTime() < 0l){
			authCodeTimer.reset();
		}
		// Balances the registerReceiver call in onStart.
		unregisterReceiver(smsReceiver);
	}
}

/*
 * Runs password recovery by phone number: requestPassword checks the typed phone, sends a request
 * with the number appended, starts the shared CodeCountdown and messages the handler. The JSON
 * reply is read by its idx code: -2 resets the countdown and shows the message inline, -1 offers
 * registration, and 0 shows the message with a login choice; parse failures reset the countdown.
 * CodeCountdown is a singleton, so a countdown started earlier is picked up again in initViews and
 * keeps the submit button disabled.
 */
package com.galvizo.yicai.info.modules;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galvizo.protocol.StringRequest;
import com.galvizo.protocol.http.HttpRequestQueue;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.util.CommonUtils;
import com.galvizo.yicai.info.views.VTitleBar;

import org.json.JSONObject;

public class MQueryPassword extends MBaseModule {

	/**
	 * Holds the phone number last read or received; passed on as the guid extra when going to
	 * registration.
	 */
	String guid = "";
	TextView phoneView;
	Button submitButton;
	 TextView accountText;
	private View alertLayout;
	private TextView alertText;
	private VTitleBar titleBar;
	CodeCountdown countdown = null;
	Handler handler = new QueryPasswordCountdownHandler(this);

	/**
	 * 发送找回密码请求
	 */
	void requestPassword() {
		// countdown is assigned in initViews, which must run before this method is reached.
		guid = phoneView.getText().toString();
		if (!CommonUtils.isValidPhone(guid)) {
			showAlert("您输入的手机号有误，请重新输入。");
		} else {
			StringRequest request = new StringRequest();
			request.setUrl(AppConfig.hostUrl("http://account.example/2pt/rg/SendPassword?guid=") + guid);
			request.setSuccessCallback(this, "onStringRequestSuccess");
			request.setErrorCallback(this, "onStringRequestError");
			// Uses the shared queue singleton rather than a per-screen one, so nothing in this
			// class cancels the request.
			HttpRequestQueue.getInstance().addRequest(request);
			countdown.markStart();
			// Posts an empty message with what code 1000 to the countdown handler; the error
			// callback posts the same message.
			handler.sendEmptyMessage(1000);
		}
	}

	/**
	 * 跳转注册页面
	 */
	void goRegist() {
		Intent intent = new Intent();
		intent.setClass(this, MRegistNew.class);
		// Passes the current number under the guid key; this screen is then finished.
		intent.putExtra("guid", guid);
		startActivity(intent);
		finish();
	}

	/**
	 * 处理错误码
	 * @param msg
	 */
	final void showAlert(String msg) {
		// Shows the alert area if it is hidden and replaces its text; used for invalid input and
		// for the -2 reply.
		if(alertLayout.getVisibility() == View.GONE){
			alertLayout.setVisibility(View.VISIBLE);
		}
		alertText.setText(msg);
	}

	@Override
	public void handleIntent(Intent intent) {
		if (intent != null) {
			Bundle extra = intent.getExtras();
			if (extra != null) {
				guid = extra.getString("guid");
				// A valid phone from the extras fills the field and locks it; guid takes the
				// extra's value either way.
				if(CommonUtils.isValidPhone(guid)){
					phoneView.setText(guid);
					phoneView.setEnabled(false);
				}
				String title = extra.getString("title");
				// Uses the titleBar assigned in initViews; the title changes only when a title
				// extra exists.
				if (title != null)
					titleBar.setTitle(title);
			}
		}
	}

	@Override
	public void initViews() {
		setContentView(R.layout.yicai_account_querypwd);
		titleBar = (VTitleBar) findViewById(R.id.yicai_info_titlebar);
		if (titleBar != null) {
			titleBar.setTitle("找回密码");
			titleBar.addLeftItem("返回", R.drawable.yicai_info_btn_back,
					new QueryPasswordCloseListener(this));
		}
		// Each lookup is guarded, so repeated setup keeps the views already bound.
		if (phoneView == null) {
			phoneView = (TextView) findViewById(R.id.system_searchpwd_et);
		}
		if (submitButton == null) {
			submitButton = (Button) findViewById(R.id.system_searchpwd_btn);
			submitButton.setOnClickListener(new QueryPasswordCodeListener(this));
			submitButton.setEnabled(false);
		}

		if (alertLayout == null) {
			alertLayout = findViewById(R.id.alert_layout);
		}
		if (alertText == null) {
			alertText = (TextView) findViewById(R.id.system_alert_tv);
		}
		
		if (accountText == null) {
			accountText = (TextView) findViewById(R.id.system_account_tv);
		}
		phoneView.addTextChangedListener(new QueryPasswordPhoneWatcher(this));
		phoneView.requestFocus();
		if(TextUtils.isEmpty(phoneView.getText())){
			submitButton.setEnabled(false);
		}
		countdown = CodeCountdown.getInstance();
		// Remaining seconds come from the shared countdown: with 42 left the text reads "(42)重发",
		// the button stays disabled and handler messages start again.
		int smscount = countdown.getRemainingSeconds();
		if(smscount > 0){
			//剩余发送时间
			submitButton.setEnabled(false);
			accountText.setVisibility(View.VISIBLE);
			accountText.setText("(" + smscount +")" + "重发");
			handler.sendEmptyMessage(1000);
		}
	}
	
	public void onStringRequestError(StringRequest request) {
		Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
		// The handler is messaged on failure too, just as after a request is sent.
		handler.sendEmptyMessage(1000);
	}
	
	public void onStringRequestSuccess(StringRequest request) {
		// A null request or result changes nothing, and the countdown is not reset.
		if(request == null || request.getResult() == null){
			return;
		}
		if(alertLayout.getVisibility() == View.VISIBLE){
			alertLayout.setVisibility(View.GONE);
		}
		// Any earlier alert is hidden and cleared before the code is handled; codes other than -2,
		// -1 and 0 leave it empty.
		alertText.setText("");
		try {
			JSONObject json = new JSONObject((String) request.getResult());
			int code = json.getInt("idx");
			// -2 resets the countdown and shows m inline when it is non-empty.
			if (-2 == code) {
				String message = json.getString("m");
				//重置验证码发送状态
				countdown.reset();
				if(!TextUtils.isEmpty(message)){
					showAlert(message);}
			} else if (-1 == code) {
				// 未注册
				new AlertDialog.Builder(this).setTitle("提示")
						.setMessage("该手机号未注册，请先注册")
						.setPositiveButton("去注册",new QueryPasswordConfirmListener(this))
						.setNegativeButton("下次注册", null)
						.show();
			} else if (0 == code) {
				String message = json.getString("m");
				if(!TextUtils.isEmpty(message)){
					new AlertDialog.Builder(this).setTitle("提示")
							.setMessage(message)
							.setPositiveButton("登录",new QueryPasswordRetryListener(this))
							.setNegativeButton("取消", new QueryPasswordCancelListener(this))
							.show();
				}
			}
		} catch (Exception e) {
			//重置验证码发送状态
			countdown.reset();
			// Any parse or lookup error, such as bad JSON or a missing idx or m, also resets the
			// countdown.
			Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void initData() {
	}
	@Override
	public void onStop() {
		super.onStop();
		// Resets on stop only when the countdown reports a start time below zero; otherwise the
		// countdown carries over after leaving the screen.
		if(countdown.getStartTime() < 0l){
			countdown.reset();
		}
	}
}

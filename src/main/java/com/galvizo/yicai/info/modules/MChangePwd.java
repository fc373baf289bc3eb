/*
 * Screen for changing the account password: initViews wires the title bar, three password fields
 * and a submit button, validateInput checks the fields, and submitChangePwd queues a
 * ChangePasswordRequest whose success and error both arrive in onChangePwdResponse. The response
 * either lists server messages or shows a title and message. On status 0 it stores the returned
 * token in AppConfig.accountEmail and saves settings, and that is the same value validateInput
 * compares the old password against.
 */
package com.galvizo.yicai.info.modules;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.galvizo.protocol.ChangePasswordRequest;
import com.galvizo.protocol.NoticeResponse;
import com.galvizo.protocol.ResultMessage;
import com.galvizo.protocol.SessionInitRequest;
import com.galvizo.protocol.http.HttpRequestQueue;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.views.VTitleBar;

import java.util.Vector;

public class MChangePwd extends MBaseModule {
	public static String title = "修改密码";

	// ---------- views ----------
	protected VTitleBar titleBar = null;

	protected Button submitButton = null;

	protected EditText oldPasswordField = null;

	protected EditText newPasswordField = null;

	protected EditText confirmPasswordField = null;

	// ---------- businiess logics ----------
	/**
	 * 清空页面输入
	 */
	public final void clearFields() {
		// 清空数据
		oldPasswordField.setText("");
		newPasswordField.setText("");
		confirmPasswordField.setText("");
		// Focus goes back to the first field so the user re-enters from the top.
		oldPasswordField.requestFocus();
	}
	
	@Override
	public final void handleIntent(Intent intent) {
		
	}

	//验证前端录入数据的合法性
	public final boolean validateInput() {

		// The checks run in order and stop at the first failure, which shows an alert and returns
		// false: old empty, old not equal to AppConfig.accountEmail, new empty, new equal to old,
		// confirm empty, confirm differing from new. For example, if old "abc" matches the stored
		// value and new is also "abc", the fourth check fails.
		String oldpasswordStr = oldPasswordField.getText().toString();
		String nowpasswordStr = newPasswordField.getText().toString();
		String confirmpasswordStr = confirmPasswordField.getText().toString();
		//当前保存的原密码
		
		String Pwd = AppConfig.accountEmail;
		
		if(oldpasswordStr.length()==0){
			showSimpleAlert("温馨提示", "原密码不能为空！", "确定");
			return false;
		}else if(!oldpasswordStr.equals(Pwd)){
			showSimpleAlert("温馨提示", "原密码不正确！", "确定");
			return false;
		}else if(nowpasswordStr.length()==0){
			showSimpleAlert("温馨提示", "新密码不能为空！", "确定");
			return false;
		}else if(nowpasswordStr.equals(oldpasswordStr)){
			showSimpleAlert("温馨提示", "新密码不能与旧密码相同！", "确定");
			return false;
		}else if(confirmpasswordStr.length()==0){
			showSimpleAlert("温馨提示", "新密码确认不能为空！", "确定");
			return false;
		}else if(!confirmpasswordStr.equals(nowpasswordStr)){
			showSimpleAlert("温馨提示", "两次密码输入不一致！", "确定");
			return false;
		}

		return true;
	
	}

	// ----------- override from the super class -----------
	// ----------------------------------------------------
	@Override
	public final void initViews() {
		setContentView(R.layout.yicai_changepwd);

		titleBar = (VTitleBar) findViewById(R.id.yicai_info_titlebar);
		if (titleBar != null) {
			titleBar.setTitle(title);
			titleBar.addLeftItem("返回", R.drawable.yicai_info_btn_back,
					new ChangePwdCloseListener(this));
		}

		submitButton = (Button) findViewById(R.id.yicai_changepwd_btn_submit);
		if (submitButton != null) {
			submitButton.setOnClickListener(new ChangePwdSubmitListener(this));
		}

		// 原密码输入设置
		oldPasswordField = (EditText) findViewById(R.id.yicai_changepwd_edt_oldpwd);
		// 新密码输入设置
		newPasswordField = (EditText) findViewById(R.id.yicai_changepwd_edt_newpwd);
		// 新密码再次确认
		confirmPasswordField = (EditText) findViewById(R.id.yicai_changepwd_edt_confirmpwd);
	}

	@Override
	public final void initData() {
	}

	public final void submitChangePwd(String userName, String password,
			String deviceToken) {
		// The indicator shown here is dismissed at the top of onChangePwdResponse on every path,
		// including a null request.
		showDefaultProgress();
		ChangePasswordRequest request = new ChangePasswordRequest(userName, password, deviceToken,
				AppConfig.getSessionStatus());
		request.setUrl(AppConfig.serverUrlBackup);
		request.setSessionKey(AppConfig.getSessionStatus());
		// Success and error are both routed to the method named in this string, so renaming
		// onChangePwdResponse would break the callback.
		request.setSuccessCallback(this, "onChangePwdResponse");
		request.setErrorCallback(this, "onChangePwdResponse");
		HttpRequestQueue.getInstance().addRequest(request);
	}

	public void onChangePwdResponse(ChangePasswordRequest request) {
		dismissProgress();

		// A null request ends here after the progress is dismissed, with no dialog.
		if (request == null) {
			return;
		}

		NoticeResponse response = (NoticeResponse) request.getResult();

		String message = "";

		Vector messages = response.getMessages();
		int count = messages.size();
		// Server messages take priority: when any exist they are joined with newlines, with none
		// after the last, and shown instead of the status dialog; for example "a", "b", "c" give
		// "a\nb\nc".
		if (count > 0) {

			for (int i = 0; i < count; ++i) {
				if (i != count - 1) {
					message += ((ResultMessage) messages.get(i)).getMessage() + "\n";
				} else {
					message += ((ResultMessage) messages.get(i)).getMessage();
				}
			}
			showSimpleAlert("温馨提示", message, "确定");
		} else {
			// Only status 0 overwrites the stored value and persists settings; other statuses
			// still show the response's title and message.
			if (response.getStatus() == 0) {
				// 修改成功后保存新密码
				AppConfig.accountEmail = request.getToken();
				MBaseModule.saveAppSettings(this);
			}

			AlertDialog dlg = showSimpleAlert(response.getTitle(), response
					.getMessage(), "确定");

			// The follow-up listener runs when this result dialog is dismissed, and it is never
			// attached on the server-message path above.
			dlg.setOnDismissListener(new ChangePwdDismissListener(this));
		}
	}

	@Override
	public void onLoginResponse(SessionInitRequest request) {
		super.onLoginResponse(request);
	}
}

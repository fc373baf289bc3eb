/*
 * Reads a card number and password from inflated input fields and, when both are non-empty, queues
 * a GroupEditRequest to AppConfig.serverUrl that carries the session id as the account. The
 * request's start callback opens a progress dialog. Both its success and error callbacks go to
 * onHttpResponse, which closes the dialog and either shows the server message inline or shows it
 * in an alert. Every child view is looked up in onFinishInflate, so submitRecharge and refreshView
 * depend on the layout having been inflated first.
 */
package com.galvizo.yicai.info.views;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.galvizo.protocol.GroupEditRequest;
import com.galvizo.protocol.ResultMessage;
import com.galvizo.protocol.ResultResponse;
import com.galvizo.protocol.http.HttpRequestQueue;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.modules.MBaseModule;

import java.util.Vector;

public class CBlockSystemRecharge extends VBaseView {

	private Handler handler = new Handler();
	private TextView rechargeButton = null;
	private TextView phoneView = null;
	private TextView instructionsView = null;
	private TextView errorView = null;
	EditText cardNumInput = null;
	EditText cardPwdInput = null;
	
	String cardNumber;
	String cardPassword;
	
	private String errorMessage = null;
	private ProgressDialog progressDialog = null;

	public CBlockSystemRecharge(Context context) {
		super(context);
	}
	
	public CBlockSystemRecharge(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	/**
	 * Builds a non-cancelable dialog, so the single positive button, wired to a
	 * DialogDismissListener for this view, is the way to close it; the dialog is returned already
	 * shown.
	 */
	final AlertDialog showAlert(String title, String message, String btnTxt) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(message)
               .setTitle(title)
               .setCancelable(false)
               .setPositiveButton(btnTxt, new DialogDismissListener(this));
        AlertDialog dlg = builder.create();
        dlg.show();
        
        return dlg;
    }
	/**
	 * Shows the session id as the recharge account and, once a server message has been stored,
	 * shows it in errorView.
	 */
	private void refreshView(){
		String phone = "";
		if(AppConfig.sessionManager != null){
			phone = "您的充值帐号为："+AppConfig.sessionManager.getSessionId();
		}
		if(phone != null){
			phoneView.setText(phone);
		}
		if(errorMessage != null && errorView != null){
			errorView.setText(errorMessage);
		}
	}

	//校验卡号和密码后提交充值请求
	static void submitRecharge(CBlockSystemRecharge recharge){
		// The card number is checked before the password, so one click raises at most one alert,
		// and the request is built only when both fields hold text.
		if(recharge.cardNumInput.getText() != null && recharge.cardNumInput.getText().toString().length() <= 0){
			recharge.showAlert("软件缴费", "卡号输入错误, 请重新输入!", "确定");
		}else if(recharge.cardPwdInput.getText() != null && recharge.cardPwdInput.getText().toString().length() <= 0){
			recharge.showAlert("软件缴费", "密码输入错误, 请重新输入!", "确定");
		}else{
			String account = "";
			int userId;
			if(AppConfig.sessionManager != null){
				// The user id comes from the session manager's getPollInterval(); with no session
				// manager, user id 0 and an empty account are sent.
				userId = AppConfig.sessionManager.getPollInterval();
				account = AppConfig.sessionManager.getSessionId();
			}else{
				userId = 0;
			}
			GroupEditRequest request = new GroupEditRequest(userId);
			if(recharge.cardNumInput != null && recharge.cardNumInput.getText() != null){
				recharge.cardNumber = recharge.cardNumInput.getText().toString();
			}
			if(recharge.cardPwdInput != null && recharge.cardPwdInput.getText() != null){
				recharge.cardPassword = recharge.cardPwdInput.getText().toString();
			}
			request.send(account, recharge.cardNumber, recharge.cardPassword, "", "");
			// Callbacks are named by string on this view, so onHttpResponse and onHttpStart must
			// keep these names and their GroupEditRequest parameter.
			request.setSuccessCallback(recharge, "onHttpResponse");
			request.setErrorCallback(recharge, "onHttpResponse");
			request.setStartCallback(recharge, "onHttpStart");
			request.setUrl(AppConfig.serverUrl);
			HttpRequestQueue.getInstance().addRequest(request);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Until this runs, every view field is null.
		rechargeButton = (TextView) findViewById(R.id.system_recharge_rechargebtn);
		cardNumInput = (EditText) findViewById(R.id.system_recharge_cardnum);
		cardPwdInput = (EditText) findViewById(R.id.system_recharge_cardpwd);
		phoneView = (TextView) findViewById(R.id.system_recharge_phone);
		instructionsView = (TextView) findViewById(R.id.system_recharge_rechargeinsturctions);
		errorView = (TextView) findViewById(R.id.system_recharge_error);
		
		if(rechargeButton != null){
			rechargeButton.setOnClickListener(new SystemRechargeClickListener(this));
		}
	}

	/**
	 * Start callback of the recharge request: shows the progress dialog that onHttpResponse closes.
	 */
	public void onHttpStart(GroupEditRequest request){
		progressDialog = ProgressDialog.show(getContext(), "软件缴费", "正在提交, 请稍候...");
	}

	/**
	 * Three cases end in the same "empty reply" alert: a null request, a null result, and a reply
	 * with neither a top-level message nor any message entries.
	 */
	public void onHttpResponse(GroupEditRequest request){
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		if(request == null){
			showAlert("温馨提示","返回信息为空", "确定");
			return;
		}else{
			ResultResponse rsp = (ResultResponse)request.getResult();
			if(rsp == null){
				showAlert("温馨提示","返回信息为空", "确定");
				return;
			}else{
				String msg = rsp.getMessage();
				if(msg != null && !msg.equals("")){
					// A non-empty top-level message goes into the error view, not an alert; code 0
					// then makes the hosting MBaseModule log in again.
					errorMessage = msg;
					refreshView();
					//需要刷新用户信息
					if(rsp.getCode() == 0 && this.getContext() instanceof MBaseModule){
						MBaseModule module = (MBaseModule)getContext();
						module.login(AppConfig.publicKeyPath, AppConfig.accountEmail, module.getPhoneDeviceId());
					}
				}else{
					// Only the first entry of getMessages() is shown; any later entries are
					// dropped.
					Vector<ResultMessage> messages = rsp.getMessages();
					if(messages != null && messages.size() > 0){
						ResultMessage message = messages.get(0);
						showAlert("温馨提示",message.getMessage(), "确定");
					}else{
						showAlert("温馨提示","返回信息为空", "确定");
					}
				}
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);

		// refreshView runs only when the bounds changed, so a new errorMessage appears in the view
		// only through the direct call in onHttpResponse.
		if (changed) {
			refreshView();
		}
	}
}

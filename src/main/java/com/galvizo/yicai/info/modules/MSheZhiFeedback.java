/*
 * Runs the feedback screen, which takes a feedback type and some text and posts them to a feedback
 * endpoint. initViews binds the title bar, spinner, text box and submit button, and attaches
 * listeners to the back item and the submit button. sendFeedback shows a progress indicator,
 * builds a GBK-encoded StringRequest with four parameters and queues it on the shared
 * HttpRequestQueue. onFeedbackResponse is the single callback for that request. It always
 * dismisses the progress first, then turns the outcome into a toast or an alert. checkContent is a
 * separate guard that alerts on empty text and returns false.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.galvizo.protocol.SessionInitRequest;
import com.galvizo.protocol.StringRequest;
import com.galvizo.protocol.http.HttpRequestQueue;
import com.galvizo.protocol.http.RequestParams;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.views.VTitleBar;

public class MSheZhiFeedback extends MBaseModule {
	protected VTitleBar titleBar = null; //标题栏控件
	protected Spinner typeSpinner = null; //反馈类型
	protected EditText contentEditText = null; //反馈内容
	protected Button submitButton = null; //提交按钮
	/**
	 * Alert text for a server reply of "0". successMessage is the text for "1".
	 */
	private final String failMessage = "提交失败，请稍后再试！";
	private final String successMessage = "提交成功！感谢您的建议，我们会尽快处理！"; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public final void initViews(){
		this.setContentView(R.layout.yicai_info_module_shezhifeedback);

		titleBar = (VTitleBar) this.findViewById(R.id.yicai_info_titlebar);
        if (titleBar != null) {
                titleBar.setTitle("意见反馈");
                titleBar.addLeftItem("返回", R.drawable.yicai_info_btn_back, new SheZhiFeedbackCloseListener(this));
        }
		typeSpinner = (Spinner) this.findViewById(R.id.info_feedback_type_sp); 
		contentEditText = (EditText) this.findViewById(R.id.info_feedback_content_edt); 
		submitButton = (Button) this.findViewById(R.id.info_feedback_submit_btn);
		if(submitButton != null){
			submitButton.setOnClickListener(new SheZhiFeedbackSubmitListener(this));
		}
	}
	 
	@Override
	public final void initData() {		

	}

	@Override
	public final void handleIntent(Intent intent) {

	}

	/**
	 * 发起意见反馈网络请求
	 */
	public final void sendFeedback() {
		showDefaultProgress();
		// The position is zero-based and is -1 (Spinner.INVALID_POSITION) when nothing is
		// selected.
		int type = typeSpinner.getSelectedItemPosition();
		// Shifts the type to one-based for the server. For example, position 0 sends feedback=1
		// and position 2 sends feedback=3, while an empty selection sends 0.
		type = type + 1;
		String info = contentEditText.getText().toString();	
		StringRequest request = new StringRequest();
		// The request and its reply are encoded as GBK rather than the default charset.
		request.setCharset("GBK");
		request.setUrl(AppConfig.hostUrl("https://support.example/mobile/feedback/insertfeedback.aspx"));
		RequestParams params = new RequestParams();
		params.addParam("phone", AppConfig.publicKeyPath);
		params.addParam("feedback", Integer.valueOf(type));
		params.addParam("feedcontent", info);
		params.addParam("productID", Integer.valueOf(SessionInitRequest.clientType));
		request.setParams(params);//请求参数
		// Success and failure share one callback, which tells them apart with isError().
		request.setSuccessCallback(this, "onFeedbackResponse");
		request.setErrorCallback(this, "onFeedbackResponse"); 
		HttpRequestQueue.getInstance().addRequest(request);
	}
	
	@Override
	public void onLoginResponse(SessionInitRequest request) {
		super.onLoginResponse(request);
		
	}	
	
	public void onFeedbackResponse(StringRequest request) {
		// Dismissed before any checks, so the progress indicator closes even when the request is
		// null or failed.
		this.dismissProgress(); 
		if (request != null) {		
			if (request.isError() == true) {
				showToast("网络异常，请检查网络是否畅通后再试！");
			} else {
				// The result is read as a String, the plain-text body returned by the server.
				String response = (String) request.getResult();
				// The server answers "0" for failure and "1" for success. Any other text is shown
				// to the user as it stands.
				if(response.equals("0")){
					showSimpleAlert("温馨提示", failMessage, "确定");
				} else if (response.equals("1")){
					showSimpleAlert("温馨提示", successMessage, "确定");
				} else {
					showSimpleAlert("温馨提示", response, "确定");
				}
			}
		}
	}

	/**
	 * 检查反馈内容是否为空，为空时提示用户
	 */
	public final boolean checkContent() {
		boolean result = true;
		// Only a zero-length text is rejected, so text made only of spaces passes this check.
		if (contentEditText.getText().length() == 0) {
			showSimpleAlert("温馨提示", "反馈信息为空，请您重新输入。", "确定");
			result = false;
		} 
		return result;
	}

}

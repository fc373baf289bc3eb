/*
 * Hosts a web page inside a module screen: initViews builds the title bar, a JavaScript-enabled
 * WebView with caching off and a progress bar, handleIntent may replace the title and target url
 * from intent extras, and initData loads that url. Page scripts reach native code through the
 * object registered as "goods", and startPayment opens an install prompt when the payment call
 * returns status 2 or -1. Payment results come back through onActivityResult as a dialog, the back
 * key walks the web history before leaving, and login shows a progress indicator that
 * onLoginResponse dismisses.
 */
package com.galvizo.yicai.info.modules;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvizo.protocol.SessionInitRequest;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.views.VTitleBar;
import com.galvizo.yicai.info.views.WebViewBridge;
import com.unionpay.a_2;

public class MBook extends MBaseModule{
    /**
     * title bar
     */
	protected VTitleBar titleBar = null;

	/**
	 * web page view
	 */
	protected WebView webView = null;

	/**
	 * web page loading progress;
	 */
	protected ProgressBar progressBar = null;
    
	/**
	 * back button left of title bar;
	 */
	protected TextView backButton = null;
	
	/**
	 * url of the page to load
	 */
	protected String url = AppConfig.hostUrl("http://wap.portal.example");

	/**
	 * dialog asking to install the payment plugin
	 */
	AlertDialog installDialog = null;

	/**
	 * 启动银联支付, 支付控件不可用时提示安装
	 */
	static void startPayment(MBook book, String payInfo) {
		// The whole payment attempt is skipped while an earlier install prompt is still on screen,
		// so repeated calls from the page cannot stack dialogs; a null field means no prompt has
		// been built yet.
		if (book.installDialog == null || !book.installDialog.isShowing()) {
			int status = a_2.a(book, payInfo, "00");
			// Only statuses 2 and -1 lead to the install prompt; any other status returns here
			// without any dialog.
			if (status == 2 || status == -1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(book);
				builder.setTitle("提示");
				builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
				builder.setNegativeButton("确定", new BookPayDialogListener(book));
				builder.setPositiveButton("取消", new BookDialogDismissA(book));
				// The dialog is kept in the field so the guard at the top can see it on the next
				// call.
				book.installDialog = builder.create();
				if (book.installDialog != null && !book.installDialog.isShowing()) {
					book.installDialog.show();
				}
			}
		}
	}
	
    @Override
    public final void handleIntent(Intent intent ) {
    	// Title and url extras are applied only when present and non-null, and titleBar must
    	// already be set by initViews when a title extra arrives. A url set here is the one
    	// initData loads, so it takes effect only if this runs before initData.
    	Bundle b = intent.getExtras();
    	if( b != null ) {
    		
    		if( b.containsKey("key_backbtn_lbl") ) {
    			String lbl = b.getString("key_backbtn_lbl");
    		}
    		
    		if( b.containsKey("key_title") ) {
    			String title = b.getString("key_title");
    			if( title != null ) {
    				titleBar.setTitle(title);
    			}
    		}
    		
    		if( b.containsKey("key_weburl") ) {
    			String url = b.getString("key_weburl");
    			if( url != null ) {
    				this.url = url;
    			}
    		}
    	} 
    }
    
    @Override
    public final void login(String userName, String password, String deviceToken) {
    	// The progress indicator shown here is dismissed in onLoginResponse.
    	showDefaultProgress();
    	super.login(userName, password, deviceToken);
    }
    
    @Override
    public final void initViews() {
        setContentView(R.layout.yicai_info_module_shezhirecommend);

        titleBar = (VTitleBar) findViewById(R.id.yicai_info_titlebar);
        if (titleBar != null) {
        	backButton = titleBar.addLeftItem("返回", R.drawable.yicai_info_btn_back,new BookCloseClickListener(this));
        }

        /**
         * web view
         */
        webView = (WebView)findViewById(R.id.yicai_info_webview);
        if( webView != null ) {
        	// With caching off, each load fetches the page again; JavaScript must be enabled for
        	// the "goods" bridge registered below to be callable from page scripts.
        	webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        	webView.getSettings().setJavaScriptEnabled(true);
        	webView.getSettings().setBuiltInZoomControls(true);
        	webView.addJavascriptInterface(new WebViewBridge(this), "goods");
        	webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setWebChromeClient(new BookWebChromeClient(this));
            webView.setWebViewClient(new BookWebViewClient(this));
            webView.requestFocus();
        }
        
        /**
         * progress bar
         */
        progressBar = (ProgressBar)findViewById(R.id.yicai_info_webprogress); 
    }

    @Override
    public final void initData() {
    	if( webView != null ) {
    		// Loads either the default host url or the one taken from the intent extras.
    		webView.loadUrl(url);
    	}
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        
		if( data != null ) {
			Bundle b = data.getExtras();
			String result = "";
			// Missing extras and a missing pay_result key both give an empty string, so the checks
			// below never see null; for example "SUCCESS" matches the success branch, while an
			// unknown value leaves result empty and the dialog shows no message.
			String msg = b == null ? "" : b.getString("pay_result", "");
			if( msg.equalsIgnoreCase("success") ) {
				result = "支付成功！";
			} else if( msg.equalsIgnoreCase("fail")) {
				result = "支付失败！";
			}else if( msg.equalsIgnoreCase("cancel") ) {
				result = "用户取消了支付";
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("支付结果通知");
			builder.setMessage(result);	
			builder.setInverseBackgroundForced(true);
			builder.setNegativeButton("确定", new BookDialogDismissB(this));
			builder.create().show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 检测用户按键, 处理后退事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// Back first steps through the web view's history and consumes the key; default
			// handling runs only when there is no earlier page. webView must be non-null here.
			if (webView.canGoBack()) {
				webView.goBack();
				result = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			break;
		}
		default: {
			result = super.onKeyDown(keyCode, event);
			break;
		}
		}
		return result;
	}
	
	@Override
	public void onLoginResponse(SessionInitRequest request) {
		dismissProgress();
		super.onLoginResponse(request);
	}
}

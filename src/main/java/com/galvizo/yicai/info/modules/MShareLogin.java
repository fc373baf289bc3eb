/*
 * Authorization page for weibo sharing. handleIntent picks weiboType, and initViews sets up a
 * WebView with JavaScript enabled and LoginWebViewClient. initData shows a cancelable progress
 * dialog and starts the flow. Type 1 loads an authorize URL that asks for response_type=token with
 * CALLBACK_URL as redirect. Every other type builds signpost OAuth objects in ShareState and
 * fetches a request token on a worker thread. saveUid keeps a uid in the static sinaUid.
 */
package com.galvizo.yicai.info.modules;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.views.VTitleBar;

import cn.emoney.share.weibo.ShareState;
import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.basic.DefaultOAuthProvider;

/**
 * 微博授权页: key_weibotype 1 为新浪微博 (OAuth2, 回调带 access_token), 0 为腾讯微博 (OAuth1, 回调带
 * oauth_verifier); 回调由 LoginWebViewClient 处理
 */
public class MShareLogin extends MBaseModule {
	static final String CALLBACK_URL = "http://share.example/callback";
	// 新浪微博授权后得到的用户 id
	static String sinaUid = null;

	protected VTitleBar titleBar = null;
	protected WebView webView = null;
	Dialog loadingDialog = null;
	int weiboType = 1;

	@Override
	public final void handleIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// Stays 1 both when the key is missing and, through the field initializer, when there
			// are no extras at all.
			weiboType = bundle.getInt("key_weibotype", 1);
		}
	}

	@Override
	public final void initViews() {
		setContentView(R.layout.yicai_info_module_sharelogin);

		titleBar = (VTitleBar) findViewById(R.id.yicai_info_titlebar);
		titleBar.setTitle("授权");
		titleBar.addLeftItem("返回", R.drawable.yicai_info_btn_back,
				new LoginCancelListener(this));

		webView = (WebView) findViewById(R.id.sharelogin_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new LoginWebViewClient(this));
	}

	@Override
	public final void initData() {
		loadingDialog = ProgressDialog.show(this, null, "正在加载授权页面...", true, true);
		// Any value other than 1, not just 0, takes the OAuth1 branch.
		if (weiboType == 1) {
			com.c.a.l.a("YOUR_APP_KEY", "YOUR_APP_SECRET");
			webView.loadUrl(AppConfig.hostUrl("https://api.weibo.com/oauth2/authorize")
					+ "?client_id=" + com.c.a.l.c()
					+ "&response_type=token&display=mobile&redirect_uri=" + CALLBACK_URL);
		} else {
			ShareState.requestToken = new DefaultOAuthConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
			ShareState.tokenStore = new DefaultOAuthProvider(
					AppConfig.hostUrl("https://open.t.qq.com/cgi-bin/request_token"),
					AppConfig.hostUrl("https://open.t.qq.com/cgi-bin/access_token"),
					AppConfig.hostUrl("https://open.t.qq.com/cgi-bin/authorize"));
			// 取请求令牌要联网, 放在工作线程上
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// retrieveRequestToken returns the URL the user must open to authorize.
						// WebView calls must run on the UI thread, so the load is posted back.
						final String url = ShareState.tokenStore.retrieveRequestToken(
								ShareState.requestToken, CALLBACK_URL);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								webView.loadUrl(url);
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The dialog was created before the thread started, so it exists
								// here. It is dismissed because no page will load.
								loadingDialog.dismiss();
								showToast("网络异常请检查网络。");
							}
						});
					}
				}
			}).start();
		}
	}

	/** 记下新浪微博授权返回的用户 id */
	static void saveUid(MShareLogin login, String uid) throws com.c.a.m {
		// The field is static, so the uid outlives this activity and is shared by all instances.
		sinaUid = uid;
	}
}

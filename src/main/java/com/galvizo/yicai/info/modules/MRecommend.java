/*
 * Shows a recommendation web page in a WebView with caching off and JavaScript and zoom enabled,
 * loading the url field in initData. handleIntent may replace the title from the key_title extra,
 * and the back key steps back through the page history before leaving the screen.
 */
package com.galvizo.yicai.info.modules;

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

/**
 * 推荐页面
 *
 */
public class MRecommend extends MBaseModule {
	protected VTitleBar titleBar = null;
	protected WebView webView = null;
	protected ProgressBar progressBar = null;
	protected TextView backButton = null;
	
	/**
	 * Protected and non-final, so a subclass can load a different page.
	 */
	protected String url = AppConfig.hostUrl("http://wap.example/spread/android.aspx?t=1&p=4");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void handleIntent(Intent intent) {
		// 标题
		Bundle b = intent.getExtras();
		if (b != null) {
			if (b.containsKey("key_backbtn_lbl")) {
				b.getString("key_backbtn_lbl");
			}
			if (b.containsKey("key_title")) {
				String title = b.getString("key_title");
				if (title != null) {
					// Needs titleBar from initViews to be set whenever a key_title extra is
					// present.
					titleBar.setTitle(title);
				}
			}

		}
	}

	@Override
	public void initViews() {
		setContentView(R.layout.yicai_info_module_shezhirecommend);

		titleBar = (VTitleBar) findViewById(R.id.yicai_info_titlebar);
		if (titleBar != null) {
			backButton = titleBar.addLeftItem("返回", R.drawable.yicai_info_btn_back,
					new RecommendCloseListener(this));
		}
		webView = (WebView) findViewById(R.id.yicai_info_webview);
		if (webView != null) {
			// LOAD_NO_CACHE makes each load fetch from the network instead of the WebView cache.
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setWebChromeClient(new RecommendWebChromeClient(this));
			webView.setWebViewClient(new RecommendWebClient(this));
			webView.requestFocus();
		}
		progressBar = (ProgressBar) findViewById(R.id.yicai_info_webprogress);
	}

	@Override
	public void initData() {
		if (webView != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// With page history, back goes back one page and consumes the key; without it, default
			// key handling applies.
			if (webView.canGoBack()) {
				webView.goBack();
				result = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
	
	@Override
	public void onLoginResponse(SessionInitRequest request) {
		super.onLoginResponse(request);
	}

}

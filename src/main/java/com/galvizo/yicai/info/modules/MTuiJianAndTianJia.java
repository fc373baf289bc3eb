/*
 * Shows a web page in a WebView under a title bar with a back button. handleIntent reads the url
 * and an optional title from the intent extras; it uses titleBar without a null check, so
 * initViews must run first. initData adds a scheme if none is present and loads the page through
 * openUrl.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.views.VTitleBar;

public class MTuiJianAndTianJia extends MBaseModule {
	public static final String TAG = MTuiJianAndTianJia.class.getSimpleName();
	private WebView webView = null;
	private String url = "";

	protected ProgressBar progressBar = null;
	protected VTitleBar titleBar = null;
	protected TextView rightButton = null;

	@Override
	public final void handleIntent(Intent intent) {
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Missing extras leave url null, and initData then loads nothing.
				url = (String) bundle.get("url");
				String title = bundle.getString("title");
				if (title != null) {
					titleBar.setTitle(title);
				}
			}
		}
	}

	@Override
	public final void initViews() {

		setContentView(R.layout.yicai_tuijian_tianjia);
		titleBar = (VTitleBar) findViewById(R.id.yicai_info_titlebar);

		if (titleBar != null) {
			/* 关闭按钮 */
			rightButton = titleBar.addLeftItem("返回",
					R.drawable.yicai_info_btn_back, new TuiJianCloseListener(
							this));
		}

		if (webView == null) {
			webView = (WebView) findViewById(R.id.web_tuijian_tianjia);
		}
		if (webView != null) {
			// The cached copy is used whenever one exists, even a stale one; the network is used
			// only otherwise.
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setWebChromeClient(new TuiJianWebChromeClient(this));
			webView.setWebViewClient(new TuiJianWebViewClient(this));
		}

		progressBar = (ProgressBar) findViewById(R.id.yicai_info_webprogress);
	}

	@Override
	public final void initData() {
		if (url != null && !url.equals("")) {
			if (!url.contains("http://") && !url.contains("https://")) {
				url = "http://" + url;
			}
			openUrl(url);
		}
	}

	@Override
	public final void openUrl(String url) {
		// Does nothing until initViews has found the WebView.
		if (webView != null) {
			webView.requestFocus();
			webView.loadUrl(url);
		}
	}

}

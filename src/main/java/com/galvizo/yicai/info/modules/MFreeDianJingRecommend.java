/*
 * Shows one of four recommendation pages in a WebView under a title bar with back and search
 * buttons. initViews must run first, because it inflates the layout, adds the bar items and sets
 * up the WebView's storage, cache, JavaScript bridge and clients. handleIntent then reads a tab
 * position from the intent and loads the matching page from the configured info host. The back key
 * walks the WebView's history before it closes the screen.
 */
package com.galvizo.yicai.info.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.views.VTitleBar;
import com.galvizo.yicai.info.views.WebViewBridge;

public class MFreeDianJingRecommend extends MBaseModule {

	protected VTitleBar titleBar = null;
	protected TextView backButton = null;
	protected TextView searchButton = null;
	protected WebView webView = null;
	protected ProgressBar progressBar = null;

	/**
	 * Indexed by the intent position 0 to 3, and the same index picks the page file, so position 2
	 * shows "中线掘金" with YC/03.html.
	 */
	private static final String[] tabTitles = new String[] { "行业聚焦", "重点个股",
			"中线掘金", "周期共振" };

	@Override
	public final void handleIntent(final Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {

			// Page paths such as "YC/01.html" are concatenated directly onto this value.
			String baseUrl = AppConfig.hostUrl(getResources().getString(
					R.string.yicai_infoHost_getUrl));

			// Bundle.getInt returns 0 when the key is absent, so a bundle without it shows the
			// first tab. Positions outside 0 to 3 match no branch and leave the title and the page
			// unchanged.
			int positionItem = bundle.getInt("dianjingshake_pos");
			if (positionItem == 0 && webView != null && titleBar != null) {
				titleBar.setTitle(tabTitles[positionItem]);
				webView.loadUrl(baseUrl + "YC/01.html");

			} else if (positionItem == 1 && webView != null) {
				titleBar.setTitle(tabTitles[positionItem]);
				webView.loadUrl(baseUrl + "YC/02.html");

			} else if (positionItem == 2 && webView != null) {
				titleBar.setTitle(tabTitles[positionItem]);
				webView.loadUrl(baseUrl + "YC/03.html");

			} else if (positionItem == 3 && webView != null) {
				titleBar.setTitle(tabTitles[positionItem]);
				webView.loadUrl(baseUrl + "YC/04.html");

			}

		}
	}

	@Override
	public final void initViews() {
		// 设置显示内容
		setContentView(R.layout.yicai_free_dianjing_recommend);

		titleBar = (VTitleBar) findViewById(R.id.yicai_info_titlebar);
		if (titleBar != null) {
			backButton = titleBar.addLeftItem("返回",
					R.drawable.yicai_info_btn_back, new RecommendBackClickListener(this));
			// The search item gets no label, only its icon.
			searchButton = titleBar.addRightItem(null, R.drawable.yicai_info_btn_search,
					 new FreeRecommendSearchListener(this));
		}

		webView = (WebView) findViewById(R.id.yicai_info_webview);
		if (webView != null) {
			WebSettings webSettings = webView.getSettings();
			// Storage and cache options are applied only when settings are available. JavaScript,
			// zoom and the bridge below are set in either case.
			if (Build.VERSION.SDK_INT >= 7 && webSettings != null) {
				webSettings.setDomStorageEnabled(true);
				webSettings.setAppCacheEnabled(true);
				webSettings.setAppCachePath(getApplicationContext().getDir(
						"cache", Context.MODE_PRIVATE).getPath());
				// When isNetworkUnavailable() is true, pages may be served from cache
				// (LOAD_DEFAULT); otherwise every load bypasses the cache (LOAD_NO_CACHE).
				webSettings.setCacheMode(isNetworkUnavailable() ? WebSettings.LOAD_DEFAULT
						: WebSettings.LOAD_NO_CACHE);
				webSettings.setAppCacheMaxSize(10 * 1024 * 1024); // 10MB
				// 允许加载本地文件
				webSettings.setAllowFileAccess(true);
				// 开启Database storage API功能
				webSettings.setDatabaseEnabled(true);
				// 自定义数据库存储路径
				webSettings.setDatabasePath(getApplicationContext().getDir(
						"database", Context.MODE_PRIVATE).getPath());
			}
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(true);
			// Page scripts reach WebViewBridge through the global name "goods".
			webView.addJavascriptInterface(new WebViewBridge(this), "goods");

			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setWebChromeClient(new FreeRecommendWebChromeClient(this));
			webView.setWebViewClient(new FreeRecommendWebViewClient(this));
			webView.requestFocus();
		}

		progressBar = (ProgressBar) findViewById(R.id.yicai_info_webprogress);
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = true;
        switch(keyCode)
        {
        case KeyEvent.KEYCODE_BACK:
        {
            // Back first pops the WebView history. Only when there is no history does it finish
            // the activity and still pass the key to the superclass.
            if(webView.canGoBack())
            {
                webView.goBack();
            }
            else
            {
                finish();
                result = super.onKeyDown(keyCode, event);
            }
        }
        break;
        default:
        {
            result = super.onKeyDown(keyCode, event);
        }
        break;
        }
        return result;
    }

	@Override
	public final void initData() {
	}

	@Override
	// 定时刷新
	protected final void scheduleAutoUpdate() {
	}

}

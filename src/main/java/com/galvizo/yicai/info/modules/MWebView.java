/*
 * Shows a single web page in a WebView and adds a title bar with the logo and a back button. The
 * address comes from the "content_url" intent extra, loaded in initViews.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.views.VTitleBar;

public class MWebView extends MBaseModule
{
    private WebView webView;
    protected VTitleBar titleBar = null;
    protected TextView rightButton = null;
    
    @Override
    public final void handleIntent(Intent intent)
    {
        
    }
    
    @Override
    public final void initViews()
    {

        setContentView(R.layout.yicai_info_module_webview);
        
        webView = (WebView)findViewById(R.id.yicai_shezhi_wv);
        if(webView != null){
            // A missing or empty extra leaves the WebView blank.
            String url = getIntent().getStringExtra("content_url");
            if(url != null && url.length() > 0){
                webView.loadUrl(url);
            }
        }
        
        // The title bar is set up after the page load starts, so a missing title bar does not stop
        // the page from loading.
        titleBar = (VTitleBar) findViewById(R.id.yicai_info_titlebar);
        if (titleBar != null) {
            setTitleBarText(titleBar, null, R.drawable.logo);
            /* 返回按钮 */
            rightButton = titleBar.addLeftItem("返回",
                    R.drawable.yicai_info_btn_back, new WebViewCloseListener(this));
        }
        
    }
    
    @Override
    public final void initData()
    {

    }
   
}

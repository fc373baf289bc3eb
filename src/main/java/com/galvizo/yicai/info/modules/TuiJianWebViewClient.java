/*
 * Keeps link navigation inside the WebView: each URL the page tries to open is loaded into the
 * same view, and page-start events are ignored.
 */
package com.galvizo.yicai.info.modules;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 
 * 
 * Description: 需要注意的细节： 
 *               (1) 是自己创建WebViewClient的子类，而不是设置WebViewClient的对象 
 *               (2) 同时和WebViewChromeClient一样,该代码是回调方法，在某些条件下执行该方法 
 *               (3) 构造函数，创建对象不执行该方法。  
 */  
final class TuiJianWebViewClient extends WebViewClient{  
	final MTuiJianAndTianJia activity;
	
	TuiJianWebViewClient(MTuiJianAndTianJia activity) {
		super();
		this.activity = activity;
	}

	@Override  
    public void onPageStarted(WebView view, String url, Bitmap favicon) {  
    }  
  
    @Override  
    public boolean shouldOverrideUrlLoading(WebView view, String url){  
        view.loadUrl(url);  
         
        // Returning true stops the WebView's default handling, since the load was already started
        // above.
        return true;  
    }  
}

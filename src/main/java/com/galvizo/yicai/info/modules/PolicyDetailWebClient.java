/*
 * WebView client for the policy detail screen. Links starting with "tel:" go to the screen's dial
 * method, and every other link is loaded into the screen's own WebView.
 */
package com.galvizo.yicai.info.modules;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.R;

public final class PolicyDetailWebClient extends WebViewClient
{
	final MPolicyDetail detail;
	String homeUrl;

	protected PolicyDetailWebClient(MPolicyDetail mPolicyDetail)
	{
		this.detail = mPolicyDetail;
		// The host URL is resolved once, at construction, from a string resource through
		// AppConfig.hostUrl.
		homeUrl = AppConfig.hostUrl(detail.getResources().getString(R.string.yicai_infoHost_getUrl));
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		if (url.startsWith("tel:"))
		{
			detail.dial(url);
		}
		else
		{
			detail.webView.loadUrl(url);
			detail.webView.postInvalidate();
		}
		// Returning true tells the WebView the URL was handled here, so it does not also load it
		// by default.
		return true;
	}
}

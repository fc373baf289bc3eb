/*
 * Keeps link navigation inside the news WebView and tracks whether web back navigation may be
 * offered. The host is read once from a string resource through AppConfig.hostUrl. A URL that does
 * not contain the host sets canUseWebBack, while a URL on the host clears the WebView history.
 */
package com.galvizo.yicai.info.modules;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.R;

public final class NewsWebViewClient extends WebViewClient {
    String host;
    final MNewsDetail detail;

    protected NewsWebViewClient(MNewsDetail parent) {
        detail = parent;
        host = AppConfig.hostUrl(detail.getResources().getString(R.string.yicai_infoHost_getUrl));
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (!url.contains(host)) {
            detail.canUseWebBack = true;
        } else {
            // Clearing the history on host pages means back does not lead to pages loaded before
            // them.
            detail.newsWebView.clearHistory();
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!url.contains(host)) {
            detail.canUseWebBack = true;
        } else {
            detail.newsWebView.clearHistory();
        }

        // tel: links are passed to dialPhoneNumber, and every other URL is loaded into the same
        // WebView. Returning true stops the WebView's own handling of the link.
        if (url.startsWith("tel:")) {
            MNewsDetail.dialPhoneNumber(detail, url);
        } else {
            detail.newsWebView.loadUrl(url);
            detail.newsWebView.postInvalidate();
        }
        return true;
    }
}

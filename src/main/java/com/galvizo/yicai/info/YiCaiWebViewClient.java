/*
 * Routes every link the page tries to load out of the WebView: tel: links go to
 * AppConfig.dialNumber and all others go to an ACTION_VIEW intent.
 */
package com.galvizo.yicai.info;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvizo.yicai.AppConfig;

final class YiCaiWebViewClient extends WebViewClient {

    final YiCaiInfo info;

    YiCaiWebViewClient(YiCaiInfo info) {
        super();
        this.info = info;
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Phone links are dialed in-app; everything else opens externally
        if (url.toLowerCase().contains("tel:")) {
            // The match is a case-insensitive substring test, so "TEL:" or a tel: anywhere inside
            // the URL also takes this branch.
            webView.stopLoading();
            AppConfig.dialNumber(url, info);
        } else {
            // If no installed app handles the URL, startActivity throws ActivityNotFoundException.
            info.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        // Returning true for every URL means the WebView itself never navigates to a clicked link.
        return true;
    }
}

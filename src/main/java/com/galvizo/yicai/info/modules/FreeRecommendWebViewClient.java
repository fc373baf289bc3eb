/*
 * Routes URLs the recommendation WebView tries to open. Phone links ask for confirmation, URLs
 * containing "pay" open login or booking, and everything else loads in the same view. Every branch
 * returns true, so the WebView itself never handles the navigation.
 */
package com.galvizo.yicai.info.modules;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.R;

/**
 * 该类继承自系统WebViewClient类,该类的功能主要用于处理什么时候该到浏览器加载还是根据本地app应用程序进行加载
 */
final class FreeRecommendWebViewClient extends WebViewClient {
    final MFreeDianJingRecommend owner;

    FreeRecommendWebViewClient(final MFreeDianJingRecommend owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onPageStarted(final WebView view, final String url, // 加载网址
            final Bitmap favicon) {// 图标
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view,
            final String url) {
        // Matching ignores case and looks anywhere in the URL. Because this test runs before the
        // pay check, a tel: URL that also contains "pay" still goes to the call prompt.
        if (url.toLowerCase().contains("tel:")) {
            view.stopLoading();
            View.OnClickListener[] listeners = owner.createClickListeners(
                    "3", url, owner);
            owner.showPrimaryTip(
                    "温馨提示",
                    "是否确定拨打"
                            + url.replace("tel:", "") + "?", "确定",
                    "取消", listeners);
        } else if (url.toLowerCase().contains("pay")) {
            // For example, a URL ending in /paycenter matches the pay branch. It opens login
            // target 1 when AppConfig.isProductTwelve() is true, and the booking activity
            // otherwise.
            if (AppConfig.isProductTwelve()) {
                owner.openLoginTarget(1);
            } else {
                AppConfig.openBookActivity(
                        owner,
                        null,
                        owner.getResources().getString(
                                R.string.info_shezhi_book_btnlbl));
            }
        } else {
            view.loadUrl(url);
        }
        return true;

    }
}

/*
 * JavaScript bridge for the news page. The one-argument showgoods asks the page to call back with
 * the text of the element whose DOM id equals the item id. The two-argument form then receives
 * that id and text and passes them to openStockQuote.
 */
package com.galvizo.yicai.info.modules;

import android.webkit.JavascriptInterface;

final class NewsJsInterface {
    final MNewsDetail detail;

    NewsJsInterface(MNewsDetail parent) {
        detail = parent;
    }

    @JavascriptInterface
    public final void showgoods(final int itemId) {
        if (detail.newsWebView != null) {
            // Script calls arrive on the bridge thread; the WebView takes calls on its own thread.
            detail.newsWebView.post(new Runnable() {
                public void run() {
                    // The script calls goods.showgoods, so it reaches the two-argument method only
                    // if this bridge is exposed to the page under the name goods.
                    detail.newsWebView.loadUrl("javascript:goods.showgoods(" + itemId
                            + ", document.getElementById(" + itemId + ").innerText)");
                }
            });
        }
    }

    @JavascriptInterface
    public final void showgoods(int itemId, String itemData) {
        MNewsDetail.openStockQuote(detail, itemId, itemData);
    }
}

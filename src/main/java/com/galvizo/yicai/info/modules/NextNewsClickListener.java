/*
 * Raises the news text size by one level while it is below maxTextSizeLevel, and stores the level
 * returned by adjustTextSize in AppConfig.newsTextSize.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

import com.galvizo.yicai.AppConfig;

final class NextNewsClickListener implements View.OnClickListener {
    final MNewsDetail detail;

    NextNewsClickListener(MNewsDetail parent) {
        detail = parent;
    }

    @Override
    public final void onClick(View view) {
        if (AppConfig.newsTextSize < detail.maxTextSizeLevel) {
            AppConfig.newsTextSize = MNewsDetail.adjustTextSize(detail.newsWebView, 1);
        }
        // The font buttons are refreshed even when the size is already at its limit.
        detail.updateFontButtons();
    }
}

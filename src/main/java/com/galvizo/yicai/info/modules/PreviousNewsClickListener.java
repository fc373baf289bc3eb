package com.galvizo.yicai.info.modules;

import android.view.View;

import com.galvizo.yicai.AppConfig;

final class PreviousNewsClickListener implements View.OnClickListener {
    final MNewsDetail detail;

    PreviousNewsClickListener(MNewsDetail parent) {
        detail = parent;
    }

    @Override
    public final void onClick(View view) {
        if (AppConfig.loginCount > detail.minTextSizeLevel) {
            AppConfig.loginCount = MNewsDetail.adjustTextSize(
                    detail.newsWebView, -1);
        }
        detail.updateFontButtons();
    }
}

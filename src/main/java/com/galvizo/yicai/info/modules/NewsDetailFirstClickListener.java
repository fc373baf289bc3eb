/*
 * Click handler that asks the news detail screen to show the previous news item.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class NewsDetailFirstClickListener implements View.OnClickListener {
    final MNewsDetail detail;

    NewsDetailFirstClickListener(MNewsDetail parent) {
        detail = parent;
    }

    @Override
    public final void onClick(View view) {
        detail.showPreviousNews();
    }
}

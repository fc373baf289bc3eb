/*
 * Click handler that asks the news detail screen to move to the next news item.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class NewsDetailSecondClickListener implements View.OnClickListener {
    final MNewsDetail detail;

    NewsDetailSecondClickListener(MNewsDetail parent) {
        detail = parent;
    }

    @Override
    public final void onClick(View view) {
        detail.showNextNews();
    }
}

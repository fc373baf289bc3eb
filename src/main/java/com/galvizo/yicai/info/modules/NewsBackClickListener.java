/*
 * Back button for the news detail screen. When loginRequired is set and YiCaiInfo.sInstance is
 * null, it calls backToInfoHome; in the other cases it simply finishes the screen.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

import com.galvizo.yicai.info.YiCaiInfo;

final class NewsBackClickListener implements View.OnClickListener {
    final MNewsDetail detail;

    NewsBackClickListener(MNewsDetail parent) {
        detail = parent;
    }

    @Override
    public final void onClick(View view) {
        if (detail.loginRequired) {
            if (YiCaiInfo.sInstance == null)
                detail.backToInfoHome();
            else
                detail.finish();
        } else
            detail.finish();
    }
}

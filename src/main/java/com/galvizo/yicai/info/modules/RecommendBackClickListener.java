/*
 * Back button for MFreeDianJingRecommend. When loginRequired is set and YiCaiInfo.sInstance is
 * null, the owner returns to the info home screen. In every other case the activity simply
 * finishes.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

import com.galvizo.yicai.info.YiCaiInfo;

final class RecommendBackClickListener implements View.OnClickListener {
    final MFreeDianJingRecommend owner;

    RecommendBackClickListener(final MFreeDianJingRecommend owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        if (owner.loginRequired) {
            if (YiCaiInfo.sInstance == null) {
                owner.backToInfoHome();
            } else {
                owner.finish();
            }
        } else {
            owner.finish();
        }
    }
}

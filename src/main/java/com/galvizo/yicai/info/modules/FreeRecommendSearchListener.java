/*
 * Click handler that starts the MSearch activity from the MFreeDianJingRecommend screen, using an
 * intent that carries no extras.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.view.View;

final class FreeRecommendSearchListener implements View.OnClickListener {
    final MFreeDianJingRecommend owner;

    FreeRecommendSearchListener(final MFreeDianJingRecommend owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        Intent intent = new Intent(owner, MSearch.class);
        owner.startActivity(intent);
    }
}

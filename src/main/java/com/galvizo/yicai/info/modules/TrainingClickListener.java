/*
 * Click handler that calls backToMain on the owner screen.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class TrainingClickListener implements View.OnClickListener {
    final MPeiXunFuWu owner;

    TrainingClickListener(MPeiXunFuWu parent) {
        owner = parent;
    }

    @Override
    public final void onClick(View v) {
        owner.backToMain();
    }
}

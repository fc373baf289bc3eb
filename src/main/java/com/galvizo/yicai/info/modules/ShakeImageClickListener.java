package com.galvizo.yicai.info.modules;

import android.view.View;

/**
 * Handles a click on the shake image
 */
final class ShakeImageClickListener implements View.OnClickListener {
    final MDianJingShake shake;

    ShakeImageClickListener(MDianJingShake mDianJingShake) {
        super();
        this.shake = mDianJingShake;
    }

    @Override
    public final void onClick(View view) {
        // A shake needs both a shake id (checkShakeId) and an available network on the parent.
        if (MDianJingShake.checkShakeId(shake) && com.galvizo.yicai.AppConfig.checkNetworkAvailable(shake.getParent())) {
            shake.vibrator.vibrate(500L);
            shake.onAfterInfo();
            shake.requestInfo(1);
            // The loading view shows only when isEmpty returns true, after the request has
            // been sent.
            if (shake.isEmpty()) {
                shake.showLoadingView();
                shake.updateView(shake.dataReady);
            }
        }
    }
}

package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.info.ScreenCallback;

final class ShakeSessionListener implements ScreenCallback {
    final MDianJingShake shake;

    ShakeSessionListener(MDianJingShake mDianJingShake) {
        super();
        this.shake = mDianJingShake;
    }

    @Override
    public final void onScreenOn() {
        // markShowTipsIfNewDay is static, so the shake field is not used here.
        MDianJingShake.markShowTipsIfNewDay();
    }
}

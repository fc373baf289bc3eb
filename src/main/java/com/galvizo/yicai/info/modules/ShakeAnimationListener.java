/*
 * Animation listener for MDianJingShake. When the animation ends, it removes the pending
 * timeoutTask from the shake handler and calls MDianJingShake.clearWaitingResponse, so a timeout
 * that is still queued no longer runs. Start and repeat are ignored.
 */
package com.galvizo.yicai.info.modules;

import android.view.animation.Animation;

final class ShakeAnimationListener implements Animation.AnimationListener {
    final MDianJingShake shake;

    ShakeAnimationListener(final MDianJingShake shake) {
        super();
        this.shake = shake;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        shake.handler.removeCallbacks(shake.timeoutTask);
        MDianJingShake.clearWaitingResponse(shake);
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }
}

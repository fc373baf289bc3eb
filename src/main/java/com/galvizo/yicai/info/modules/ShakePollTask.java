/*
 * Runnable that starts the shake animation on the shake image when one is set.
 */
package com.galvizo.yicai.info.modules;

/**
 * Replays the shake animation every 3.2 seconds.
 */
final class ShakePollTask implements Runnable {
    final MDianJingShake shake;

    ShakePollTask(MDianJingShake mDianJingShake) {
        super();
        this.shake = mDianJingShake;
    }

    @Override
    public final void run() {
        if (shake.shakeImage != null) {
            shake.shakeImage.startAnimation(shake.shakeAnimation);
        }
        // It posts itself again on every run, so it keeps repeating until removed from the
        // handler; a null image only skips the animation.
        shake.handler.postDelayed(this, 3200L);
    }
}

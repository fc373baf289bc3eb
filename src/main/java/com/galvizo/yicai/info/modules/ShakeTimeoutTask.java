package com.galvizo.yicai.info.modules;

final class ShakeTimeoutTask implements Runnable {
    final MDianJingShake shake;

    ShakeTimeoutTask(MDianJingShake mDianJingShake) {
        super();
        this.shake = mDianJingShake;
    }

    @Override
    public final void run() {
        // Runs clearWaitingResponse on the owning shake screen when posted.
        MDianJingShake.clearWaitingResponse(shake);
    }
}

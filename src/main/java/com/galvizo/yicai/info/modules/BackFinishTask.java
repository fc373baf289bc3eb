/*
 * Runnable that calls finish on the quote screen reached through the back listener it was built
 * with.
 */
package com.galvizo.yicai.info.modules;

final class BackFinishTask implements Runnable {
    final BackClickListener listener;

    BackFinishTask(BackClickListener backClickListener) {
        super();
        listener = backClickListener;
    }

    @Override
    public final void run() {
        listener.quote.finish();
    }
}

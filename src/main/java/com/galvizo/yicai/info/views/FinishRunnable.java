/*
 * Runnable that finishes the bridge's activity. WebViewBridge posts it to its Handler.
 */
package com.galvizo.yicai.info.views;

/**
 * finish()调用线程运行类
 * 
 */
final class FinishRunnable implements Runnable {
    final WebViewBridge owner;
    
    FinishRunnable(WebViewBridge v) {
        owner = v;
    }

    @Override
    public void run() {
        // Nothing happens when the bridge holds no activity.
        if (owner.activity != null) {
            owner.activity.finish();
        }
    }

}

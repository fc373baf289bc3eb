/*
 * Runnable that dismisses the info screen's gift popup; JsBridge posts it to its Handler so the
 * dismissal runs on the Handler's thread.
 */
package com.galvizo.yicai.info;

final class DismissPopupRunnable implements Runnable {
    final JsBridge bridge;

    DismissPopupRunnable(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        // The popup may not have been created yet, so a null field means there is nothing to
        // dismiss.
        if (bridge.info.giftPopup != null) {
            bridge.info.giftPopup.dismiss();
        }
    }
}

/*
 * Dismisses the gift popup of the bridge's activity, and does nothing while that popup has not yet
 * been created.
 */
package com.galvizo.yicai.info;

final class PopupDismissAltTask implements Runnable {
	final JsBridge owner;

	PopupDismissAltTask(JsBridge host) {
		owner = host;
	}

	@Override
	public final void run() {
		if (owner.info.giftPopup != null) {
			owner.info.giftPopup.dismiss();
		}
	}
}

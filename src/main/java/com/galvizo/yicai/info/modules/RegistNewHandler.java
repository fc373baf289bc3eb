/*
 * Message handler for the new-registration activity. Every message, including what 0, falls
 * through with no action.
 */
package com.galvizo.yicai.info.modules;

import android.os.Handler;
import android.os.Message;

final class RegistNewHandler extends Handler {
	final MRegistNew activity;

	RegistNewHandler(final MRegistNew mRegistNew) {
		this.activity = mRegistNew;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0:
			break;
		default:
			break;
		}
	}
}

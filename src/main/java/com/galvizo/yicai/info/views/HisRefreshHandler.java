/*
 * Asks the owning history picture block to refresh its data on message code 10001 and ignores
 * every other code.
 */
package com.galvizo.yicai.info.views;

import android.os.Handler;
import android.os.Message;

final class HisRefreshHandler extends Handler {

	final CBlockPicHis owner;

	HisRefreshHandler(CBlockPicHis owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 10001:
			owner.refreshData();
			return;
		default:
			return;
		}
	}
}

/*
 * Handles messages posted for the bargain block. Message code 10001 rebuilds the block's layout
 * and then fills its rows, in that order. Any other code is ignored.
 */
package com.galvizo.yicai.info.views;

import android.os.Handler;
import android.os.Message;

final class BargainHandler extends Handler {
	
	final CBlockBargain owner;

    BargainHandler(CBlockBargain owner) {
        this.owner = owner;
	}

	@Override
	public final void handleMessage(Message message) {
        switch (message.what) {
			// The layout is built before the rows, presumably so that the rows have a layout to go
			// into.
			case 10001:
                owner.buildLayout();
                CBlockBargain.buildRows(owner);
				return;
			default:
				return;
        }
	}
}

/*
 * Handler that calls small.applyQuoteData on its own thread for message code 10001 and ignores
 * every other code.
 */
package com.galvizo.yicai.info.views;

import android.os.Handler;
import android.os.Message;

final class CurSmallHandler extends Handler {
	final CBlockCurSmall small;	// Encloser instance.
	CurSmallHandler(CBlockCurSmall small) {
		this.small = small;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10001:
			small.applyQuoteData();
			break;
		}
	}
}

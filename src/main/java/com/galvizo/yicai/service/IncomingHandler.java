package com.galvizo.yicai.service;

import android.os.Handler;
import android.os.Message;

/**
 * Handler behind the push service's Messenger. A bound client sends what=0 with its own
 * Messenger in replyTo, and alerts are sent back to that Messenger.
 */
final class IncomingHandler extends Handler {
	final YiCaiPush owner;

	IncomingHandler(YiCaiPush owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			owner.clientMessenger = msg.replyTo;
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}

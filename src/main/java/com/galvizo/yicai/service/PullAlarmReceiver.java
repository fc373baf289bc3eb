package com.galvizo.yicai.service;

import android.content.Context;
import android.content.Intent;

/**
 * Receives the push service's repeating alarm and pulls the messages while polling is enabled.
 */
final class PullAlarmReceiver extends AlermReceive {
	final YiCaiPush owner;

	PullAlarmReceiver(YiCaiPush owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		if (owner.enabled) {
			owner.pullMessages();
		}
	}
}

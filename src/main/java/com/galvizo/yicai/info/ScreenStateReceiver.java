/*
 * Records the action of each broadcast it receives and forwards only screen-on to the callback
 * held by its ScreenMonitor host. The package-visible constructor ignores its byte argument and
 * delegates to the private one.
 */
package com.galvizo.yicai.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver extends BroadcastReceiver {
	private ScreenStateReceiver(ScreenMonitor host) {
		this.host = host;
	}

	ScreenStateReceiver(ScreenMonitor host, byte unused) {
		this(host);
	}

	/**
	 * 监听屏幕亮灭状态
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		lastAction = intent.getAction();

		// Only screen-on reaches the callback. Other actions are ignored.
		if (Intent.ACTION_SCREEN_ON.equals(lastAction)) {
			host.callback.onScreenOn();
		}
	}

	final ScreenMonitor host;
	private String lastAction = null;
}

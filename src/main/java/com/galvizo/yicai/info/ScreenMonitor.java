package com.galvizo.yicai.info;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Listens for the screen going on and off and tells its callback when the screen comes on.
 */
public class ScreenMonitor {
	private final Context context;
	private ScreenStateReceiver receiver = null;
	ScreenCallback callback = null;

	public ScreenMonitor(Context context) {
		this.context = context;
	}

	/**
	 * Sets the callback and starts listening; release() stops.
	 */
	public final void setScreenListener(ScreenCallback callback) {
		this.callback = callback;
		if (receiver == null) {
			receiver = new ScreenStateReceiver(this, (byte) 0);
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			context.registerReceiver(receiver, filter);
		}
	}

	public final void release() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}
}

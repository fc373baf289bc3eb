package com.galvizo.yicai.info.modules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * On every connectivity change, allows playback without the mobile-data warning only while the
 * active network is Wi-Fi.
 */
final class NetworkChangeReceiver extends BroadcastReceiver {
	final MPeiXunFuWu owner;

	NetworkChangeReceiver(MPeiXunFuWu parent) {
		owner = parent;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		NetworkInfo info = ((ConnectivityManager) owner
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		owner.mobileAllowed = info != null
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}

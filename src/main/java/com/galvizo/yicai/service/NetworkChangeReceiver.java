/*
 * Turns each connectivity broadcast into YiCaiPush.enabled: it reads the active network and writes
 * true only when one exists and is connected.
 */
package com.galvizo.yicai.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Follows connectivity changes: the push service polls only while a network is connected.
 */
final class NetworkChangeReceiver extends BroadcastReceiver {
	final YiCaiPush owner;

	NetworkChangeReceiver(YiCaiPush owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and an absent active network both give null here, so
		// enabled becomes false rather than throwing.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		owner.enabled = info != null && info.isConnected();
	}
}

/*
 * Broadcast receiver that reacts to connectivity changes for an MBaseModule activity. It checks
 * Wi-Fi first and then mobile data. The outcome sets the shared static MBaseModule.loginState and
 * the AppConfig server settings. It may trigger a reload through shouldRetry and onResumeLoad.
 * When any network is up and the app is bound but not subscribed, it also calls login.
 */
package com.galvizo.yicai.info.modules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvizo.yicai.AppConfig;

final class ConnectionChangeReceiver extends BroadcastReceiver {
	final MBaseModule module;
	final String tag = "ConnectionChangeReceiver";
	ConnectionChangeReceiver(MBaseModule m) {
		module = m;
	}
	@Override
	public final void onReceive(Context context, Intent intent) {
		boolean st = false;
		ConnectivityManager conm = (ConnectivityManager) module.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State state = conm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.getState();
		if (NetworkInfo.State.CONNECTED == state) {
			st = true;
			// Wi-Fi sets loginState to true and serverIndex to 1; mobile instead refreshes the
			// server URL, ignores any exception from that refresh, and leaves loginState false.
			MBaseModule.loginState = true;
			AppConfig.serverIndex = 1;
		} else {
			NetworkInfo mobileInfo = conm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			state = mobileInfo != null ? mobileInfo.getState() : NetworkInfo.State.UNKNOWN;
			if (NetworkInfo.State.CONNECTED == state) {
				st = true;
				try {
					AppConfig.updateServerUrl(module);
				} catch (Exception e) {
					
				}
			}
			MBaseModule.loginState = false;
		}
		if (module.shouldRetry(MBaseModule.loginState))
			module.onResumeLoad();
		if (st && !AppConfig.isSubscribed) {
			if (AppConfig.isBound) {
				module.login(AppConfig.publicKeyPath,
						AppConfig.accountEmail, module.getPhoneDeviceId());
			}
		}
		// Keeps serverIndex at 0 or 1; for example, a value of 2 becomes 1.
		if (AppConfig.serverIndex != 0 && AppConfig.serverIndex != 1)
			AppConfig.serverIndex = 1;
	}
}

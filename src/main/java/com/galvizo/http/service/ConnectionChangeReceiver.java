/*
 * Reacts to each connectivity broadcast that NetworkMonitor registers it for. It warms up
 * HttpDispatcher and stores a WifiCheckPreference. It then recomputes the monitor's shared
 * connected flag from the wifi and mobile network states, and sets or clears the HTTP proxy to
 * match.
 */
package com.galvizo.http.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvizo.http.data.DebugLog;
import com.galvizo.http.data.StorageUtils;

final class ConnectionChangeReceiver extends BroadcastReceiver {
    final NetworkMonitor monitor;
    final String name;

    ConnectionChangeReceiver(NetworkMonitor monitor) {
        this.monitor = monitor;
        this.name = "ConnectionChangeReceiver";
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        DebugLog.log();
        HttpDispatcher.warmUp();
        StorageUtils.getInstance().saveToPrefs("EStockPreferences", new WifiCheckPreference(this));
        // Reset first so that an exception in the checks below leaves the flag false, and the
        // disconnected log at the end still runs.
        this.monitor.connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // Wifi is checked first, so it wins when both are connected. A null NetworkInfo throws,
            // is caught below, and counts as disconnected.
            NetworkInfo.State wifiState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (NetworkInfo.State.CONNECTED == wifiState) {
                DebugLog.log();
                this.monitor.connected = true;
                // Passing true clears the default proxy, because setHttpProxy applies one only off
                // wifi.
                NetworkMonitor.setHttpProxy(true);
            } else {
                NetworkInfo.State mobileState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                if (NetworkInfo.State.CONNECTED == mobileState) {
                    DebugLog.log();
                    this.monitor.connected = true;
                    // On mobile a proxy is applied if setHttpProxy finds a host.
                    NetworkMonitor.setHttpProxy(false);
                } else {
                    this.monitor.connected = false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (!this.monitor.connected) {
            DebugLog.logDisconnected();
        }
    }
}

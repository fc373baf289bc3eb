/*
 * Registers a ConnectionChangeReceiver for connectivity-change broadcasts when it is built, and
 * holds the connected flag that this receiver rewrites on each broadcast. setHttpProxy sets or
 * clears the default proxy of HttpDispatcher's shared HttpClient. Call unregister on the same
 * instance to detach the receiver.
 */
package com.galvizo.http.service;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Proxy;

import com.galvizo.http.data.PageState;

import org.apache.http.HttpHost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public final class NetworkMonitor {
    private Context context = null;
    public boolean connected;
    private ConnectionChangeReceiver receiver;

    public NetworkMonitor(Context ctx) {
        this.context = ctx;
        if (this.context == null) {
            throw new RuntimeException("YMHttpClient.registerNetworkStateReceiver error, please invoking initHttpClient first.");
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if (this.receiver == null) {
            this.receiver = new ConnectionChangeReceiver(this);
        }
        this.context.registerReceiver(this.receiver, filter);
    }

    // A proxy is applied only when not on wifi.
    static void setHttpProxy(boolean onWifi) {
        // Every failure, including a missing client, is caught and printed, and the proxy setting
        // is left as it was.
        try {
            String proxyHost = null;
            DefaultHttpClient httpClient = HttpDispatcher.getHttpClient();
            if (httpClient == null) {
                throw new RuntimeException("YMHttpClient.setHttpProxy httpClient is null.");
            }
            int proxyPort = 0;
            // If a_2.b() returns null, the platform default host and port are read. Otherwise they
            // are read from that object, and only once PageState.ready is true.
            if (com.mato.sdk.proxy.a_2.b() == null) {
                proxyHost = Proxy.getDefaultHost();
                proxyPort = Proxy.getDefaultPort();
            } else if (PageState.ready) {
                proxyHost = com.mato.sdk.proxy.a_2.b().a();
                proxyPort = com.mato.sdk.proxy.a_2.b().b();
            }
            HttpParams httpParams = httpClient.getParams();
            if (httpParams != null) {
                // Wifi or a null host clears the route's default proxy. For example, on mobile
                // with a_2.b() non-null but PageState.ready false, the host stays null and the
                // proxy is cleared.
                if (proxyHost != null && !onWifi) {
                    httpParams.setParameter("http.route.default-proxy", new HttpHost(proxyHost, proxyPort));
                } else {
                    httpParams.setParameter("http.route.default-proxy", null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void unregister() {
        if (this.receiver == null) {
            throw new RuntimeException("YMHttpClient.registerNetworkStateReceiver error, please invoking registerNetworkStateReceiver first.");
        }
        this.context.unregisterReceiver(this.receiver);
    }
}

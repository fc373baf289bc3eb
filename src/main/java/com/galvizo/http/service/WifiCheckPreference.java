/*
 * Preference item fixed to the key show_wificheck_dlg and the value "true". setValue discards its
 * argument, so the pair never changes. ConnectionChangeReceiver saves one on each broadcast.
 */
package com.galvizo.http.service;

import com.galvizo.http.data.PrefItem;

final class WifiCheckPreference implements PrefItem {
    final ConnectionChangeReceiver receiver;

    WifiCheckPreference(ConnectionChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override // com.galvizo.http.data.PrefItem
    public final String getKey() {
        return "show_wificheck_dlg";
    }

    @Override // com.galvizo.http.data.PrefItem
    public final String getValue() {
        return "true";
    }

    @Override // com.galvizo.http.data.PrefItem
    public final void setValue(String value) {
    }
}

/*
 * Dialog button handler that closes the dialog and then opens the system Wi-Fi settings screen
 * from the owner activity, which stays on the back stack.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class WifiSettingsListener implements DialogInterface.OnClickListener {
    final MPeiXunFuWu owner;

    WifiSettingsListener(MPeiXunFuWu parent) {
        owner = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        owner.startActivity(intent);
    }
}

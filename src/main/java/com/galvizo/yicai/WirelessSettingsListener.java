/*
 * Dialog button handler that opens the system wireless settings screen through the stored context;
 * it does not close or change the dialog.
 */
package com.galvizo.yicai;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class WirelessSettingsListener implements DialogInterface.OnClickListener {
	final Context context;

	WirelessSettingsListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		context.startActivity(new Intent(
				Settings.ACTION_WIRELESS_SETTINGS));
	}
}

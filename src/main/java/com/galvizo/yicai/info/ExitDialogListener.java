/*
 * Saves app settings for the held activity when the exit dialog's confirming button is pressed,
 * then ends the app through YiCaiInfo.exitApp.
 */
package com.galvizo.yicai.info;

import android.content.DialogInterface;

import com.galvizo.yicai.info.modules.MBaseModule;

final class ExitDialogListener implements DialogInterface.OnClickListener {
	final YiCaiInfo info;

	ExitDialogListener(YiCaiInfo infoArg) {
		info = infoArg;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MBaseModule.saveAppSettings(info);

		YiCaiInfo.exitApp();
	}
}

/*
 * Ties a dialog's dismissal back to its MChangePwd activity; the listener keeps no state beyond
 * that activity reference.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;

/**
 * Calls clearFields however the dialog is dismissed.
 */
final class ChangePwdDismissListener implements DialogInterface.OnDismissListener {
	final MChangePwd pwd;
	ChangePwdDismissListener(MChangePwd m) {
		pwd = m;
	}
	@Override
	public final void onDismiss(DialogInterface dialog) {
		pwd.clearFields();
	}
}

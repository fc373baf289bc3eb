/*
 * Dismiss listener that calls the module's logout whenever its dialog is dismissed, by any means.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;

final class ModuleDismissListener implements DialogInterface.OnDismissListener {
	final MBaseModule module;
	ModuleDismissListener(MBaseModule m) {
		module = m;
	}
	@Override
	public final void onDismiss(DialogInterface dialog) {
		module.logout();
	}
}

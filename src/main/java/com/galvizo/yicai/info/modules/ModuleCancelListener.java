/*
 * Dialog cancel listener tied to an MBaseModule; onCancel takes no action.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;

final class ModuleCancelListener implements DialogInterface.OnCancelListener {

	final MBaseModule module;

	ModuleCancelListener(MBaseModule module) {
		this.module = module;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
	}

}

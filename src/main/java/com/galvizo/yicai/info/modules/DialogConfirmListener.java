/*
 * Dismisses the dialog when one is passed to onClick, then runs the module's task with the
 * module's upgradeUrl.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {
	final MBaseModule module;
	
	DialogConfirmListener(MBaseModule module) {
		this.module = module;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (dialog != null)
			dialog.dismiss();
		this.module.runTask(this.module.upgradeUrl);
	}
}

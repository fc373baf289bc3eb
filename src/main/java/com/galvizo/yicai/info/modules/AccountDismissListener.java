/*
 * Dismisses whichever dialog its button was pressed in, whatever the button index.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;

final class AccountDismissListener implements DialogInterface.OnClickListener {

	final MSheZhiAccount owner;
	
	AccountDismissListener(MSheZhiAccount owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}

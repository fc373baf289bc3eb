/*
 * Dialog button handler that starts the password query activity, passing the phone field's current
 * text under the "guid" extra.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;
import android.content.Intent;

final class RegistNewNextListener implements DialogInterface.OnClickListener {
	final MRegistNew activity;

	RegistNewNextListener(final MRegistNew mRegistNew) {
		this.activity = mRegistNew;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		Intent intent = new Intent();
		intent.setClass(activity, MQueryPassword.class);
		// The text is passed exactly as entered; no trimming or length check is done here.
		intent.putExtra("guid",
				activity.phoneEdit.getEditableText().toString());
		activity.startActivity(intent);
	}
}

/*
 * Dialog button handler that finishes the password query activity, whichever button index was
 * pressed.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;

final class QueryPasswordCancelListener implements DialogInterface.OnClickListener {
	final MQueryPassword activity;

	QueryPasswordCancelListener(final MQueryPassword mQueryPassword) {
		this.activity = mQueryPassword;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.finish();
	}
}

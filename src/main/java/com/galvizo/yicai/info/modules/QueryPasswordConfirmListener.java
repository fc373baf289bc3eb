/*
 * Dialog button handler that sends the password query activity to registration through goRegist,
 * whichever button index was pressed.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;

final class QueryPasswordConfirmListener implements DialogInterface.OnClickListener {
	final MQueryPassword activity;

	QueryPasswordConfirmListener(final MQueryPassword mQueryPassword) {
		this.activity = mQueryPassword;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.goRegist();
	}
}

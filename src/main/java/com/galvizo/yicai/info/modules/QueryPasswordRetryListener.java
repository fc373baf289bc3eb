/*
 * Dialog button handler that calls the password query activity's openLogin for any button index,
 * without finishing the activity.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;

final class QueryPasswordRetryListener implements DialogInterface.OnClickListener {
	final MQueryPassword activity;

	QueryPasswordRetryListener(final MQueryPassword mQueryPassword) {
		this.activity = mQueryPassword;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.openLogin();
	}
}

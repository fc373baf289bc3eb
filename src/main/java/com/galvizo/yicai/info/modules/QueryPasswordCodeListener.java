/*
 * Forwards each click on its view to the activity's requestPassword, passing no arguments and
 * checking no state of its own.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

/**
 * Code button; hands sending to MQueryPassword.requestPassword.
 */
final class QueryPasswordCodeListener implements View.OnClickListener {
	final MQueryPassword activity;

	QueryPasswordCodeListener(final MQueryPassword mQueryPassword) {
		this.activity = mQueryPassword;
	}

	@Override
	public final void onClick(final View v) {
		activity.requestPassword();
	}
}

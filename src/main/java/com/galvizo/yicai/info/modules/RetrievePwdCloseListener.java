/*
 * Click handler that finishes the retrieve-password activity when its view is tapped.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class RetrievePwdCloseListener implements View.OnClickListener {
	final MRetrievePwd activity;

	RetrievePwdCloseListener(final MRetrievePwd retrievePwd) {
		this.activity = retrievePwd;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}

/*
 * Click handler that finishes the owning password query activity when its view is tapped.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class QueryPasswordCloseListener implements View.OnClickListener {
	final MQueryPassword activity;

	QueryPasswordCloseListener(final MQueryPassword mQueryPassword) {
		this.activity = mQueryPassword;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}

/*
 * Click handler that finishes the registration activity when its view is tapped.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class RegistCloseListener implements View.OnClickListener {
	final MRegist activity;

	RegistCloseListener(final MRegist regist) {
		this.activity = regist;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}

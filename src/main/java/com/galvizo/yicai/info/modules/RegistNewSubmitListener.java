package com.galvizo.yicai.info.modules;

import android.view.View;

/**
 * Submit button; runs the activity's readCpuInfo and nothing else.
 */
final class RegistNewSubmitListener implements View.OnClickListener {
	final MRegistNew activity;

	RegistNewSubmitListener(final MRegistNew mRegistNew) {
		this.activity = mRegistNew;
	}

	@Override
	public final void onClick(final View v) {
		activity.readCpuInfo();
	}
}

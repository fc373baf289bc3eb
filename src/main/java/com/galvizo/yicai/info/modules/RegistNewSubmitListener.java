package com.galvizo.yicai.info.modules;

import android.view.View;

/**
 * Title bar back button; runs the activity's leaveRegistration and nothing else.
 */
final class RegistNewSubmitListener implements View.OnClickListener {
	final MRegistNew activity;

	RegistNewSubmitListener(final MRegistNew mRegistNew) {
		this.activity = mRegistNew;
	}

	@Override
	public final void onClick(final View v) {
		activity.leaveRegistration();
	}
}

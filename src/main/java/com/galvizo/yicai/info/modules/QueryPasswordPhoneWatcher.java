/*
 * Re-checks after every edit whether the phone field holds exactly 11 characters, and enables
 * submit only then and only when no resend seconds remain.
 */
package com.galvizo.yicai.info.modules;

import android.text.Editable;
import android.text.TextWatcher;

final class QueryPasswordPhoneWatcher implements TextWatcher {
	final MQueryPassword activity;

	QueryPasswordPhoneWatcher(final MQueryPassword mQueryPassword) {
		this.activity = mQueryPassword;
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		boolean enable = false;
		// Length is the whole test: any 11 characters pass, while 10 or 12 characters disable the
		// button.
		if (s.length() == 11)
			enable = true;
		// stays disabled while the resend countdown is still running
		if (!enable || activity.countdown.getRemainingSeconds() <= 0)
			activity.submitButton.setEnabled(enable);
		else
			activity.submitButton.setEnabled(false);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// do nothing
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// do nothing
	}
}

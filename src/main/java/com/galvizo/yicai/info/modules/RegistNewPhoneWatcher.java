/*
 * Enables the auth button only while the phone field holds exactly 11 characters, re-checking
 * after every edit.
 */
package com.galvizo.yicai.info.modules;

import android.text.Editable;
import android.text.TextWatcher;

final class RegistNewPhoneWatcher implements TextWatcher {
	final MRegistNew activity;

	RegistNewPhoneWatcher(final MRegistNew mRegistNew) {
		this.activity = mRegistNew;
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		boolean enabled = false;
		// Length is the whole test: 11 characters of any kind enable the button, and 10 or 12
		// characters disable it again.
		if (s.length() == 11) {
			enabled = true;
		}
		activity.authButton.setEnabled(enabled);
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

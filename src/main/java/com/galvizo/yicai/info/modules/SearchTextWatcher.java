package com.galvizo.yicai.info.modules;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Calls showResults with the field's current text after each edit.
 */
final class SearchTextWatcher implements TextWatcher {
	final MSearch activity;

	SearchTextWatcher(final MSearch mSearch) {
		this.activity = mSearch;
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		String str = activity.searchEdit.getText().toString();
		// An empty field makes no call, so clearing the box triggers nothing.
		if (str.length() > 0) {
			activity.showResults(str);
		}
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

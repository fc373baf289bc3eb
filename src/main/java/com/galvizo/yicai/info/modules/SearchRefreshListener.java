/*
 * Click handler that hides the soft keypad and then clears the clicked view's pressed state.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class SearchRefreshListener implements View.OnClickListener {
	final MSearch activity;

	SearchRefreshListener(final MSearch mSearch) {
		this.activity = mSearch;
	}

	@Override
	public final void onClick(final View v) {
		activity.hideKeypad();

		v.setPressed(false);
	}
}

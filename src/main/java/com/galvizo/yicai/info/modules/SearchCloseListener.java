/*
 * Click handler that finishes the search activity when its view is tapped.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class SearchCloseListener implements View.OnClickListener {
	final MSearch activity;

	SearchCloseListener(final MSearch mSearch) {
		this.activity = mSearch;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}

/*
 * Empties the search field on click. The search text watcher skips empty text, so clearing starts
 * no search.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class SearchClearListener implements View.OnClickListener {
	final MSearch activity;

	SearchClearListener(final MSearch mSearch) {
		this.activity = mSearch;
	}

	@Override
	public final void onClick(final View v) {
		activity.searchEdit.setText("");
	}
}

/*
 * Routes every key event on its view to MSearch.dispatchKey for the search box, and returns true
 * so the event counts as handled.
 */
package com.galvizo.yicai.info.modules;

import android.view.KeyEvent;
import android.view.View;

final class SearchKeyListener implements View.OnKeyListener {
	final MSearch activity;

	SearchKeyListener(final MSearch mSearch) {
		this.activity = mSearch;
	}

	@Override
	public final boolean onKey(final View v, final int keyCode,
			final KeyEvent event) {
		MSearch.dispatchKey(activity.searchBox,keyCode, event);
		return true;
	}
}

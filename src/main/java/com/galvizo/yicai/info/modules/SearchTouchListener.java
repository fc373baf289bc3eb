/*
 * Any touch on its view calls showSearchBox with the search field. Returning true consumes the
 * event, so the view's own touch handling does not run.
 */
package com.galvizo.yicai.info.modules;

import android.view.MotionEvent;
import android.view.View;

final class SearchTouchListener implements View.OnTouchListener {
	final MSearch activity;

	SearchTouchListener(final MSearch mSearch) {
		this.activity = mSearch;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		activity.showSearchBox(activity.searchEdit);
		return true;
	}
}

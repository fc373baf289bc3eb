package com.galvizo.yicai.info.modules;

import android.widget.AbsListView;

/**
 * Only a fling triggers hideKeypad; plain scrolling and idle are ignored.
 */
final class SearchScrollListener implements AbsListView.OnScrollListener {
	final MSearch activity;

	SearchScrollListener(final MSearch mSearch) {
		this.activity = mSearch;
	}

	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
		// do nothing
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			activity.hideKeypad();
		}
	}
}

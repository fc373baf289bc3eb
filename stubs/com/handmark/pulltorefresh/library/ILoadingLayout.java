package com.handmark.pulltorefresh.library;

/**
 * Part of the small replacement for the pull-to-refresh library (com.handmark.pulltorefresh, which no
 * registry serves): the header that PullToRefreshBase shows above its view while pulled or refreshing.
 */
public interface ILoadingLayout {

	void setLastUpdatedLabel(CharSequence label);
}

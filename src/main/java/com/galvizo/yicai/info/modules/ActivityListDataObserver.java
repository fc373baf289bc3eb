/*
 * Observer that makes the activity list view rebuild its children through refreshChildren, on both
 * a data change and an invalidation, after the base class handling runs.
 */
package com.galvizo.yicai.info.modules;

import android.database.DataSetObserver;

final class ActivityListDataObserver extends DataSetObserver {

	final MPeiXunFuWu.ActivityListView listView;

	ActivityListDataObserver(MPeiXunFuWu.ActivityListView listView) {
		super();
		this.listView = listView;
	}

	public final void onChanged() {
		super.onChanged();
		MPeiXunFuWu.ActivityListView.refreshChildren(listView);
	}

	public final void onInvalidated() {
		super.onInvalidated();
		MPeiXunFuWu.ActivityListView.refreshChildren(listView);
	}

}

/*
 * Second click listener for an activity row; like the primary one, it passes the row position to
 * the list view's listener if one is set.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class ActivityItemSecondaryClickListener implements View.OnClickListener {

	final MPeiXunFuWu.ActivityListView listView;
	final int position;

	ActivityItemSecondaryClickListener(MPeiXunFuWu.ActivityListView listView, int position) {
		this.listView = listView;
		this.position = position;
	}

	public final void onClick(View v) {
		if (listView.listener != null)
			listView.listener.onAction(position);
	}

}

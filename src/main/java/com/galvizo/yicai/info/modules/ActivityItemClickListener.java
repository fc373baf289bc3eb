package com.galvizo.yicai.info.modules;

import android.view.View;

final class ActivityItemClickListener implements View.OnClickListener {

	final MPeiXunFuWu.ActivityListView listView;
	final int position;

	ActivityItemClickListener(MPeiXunFuWu.ActivityListView listView2, int position2) {
		this.listView = listView2;
		this.position = position2;
	}

	/**
	 * Forwards the captured row position. The click is dropped while no listener is set.
	 */
	public final void onClick(View v) {
		if (listView.listener != null)
			listView.listener.onAction(position);
	}

}

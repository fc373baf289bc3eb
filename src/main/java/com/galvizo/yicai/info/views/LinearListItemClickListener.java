/*
 * Click listener bound to one fixed row position. It forwards clicks to
 * listView.itemSelectedListener.onItemSelected(position) when a listener is set and does nothing
 * otherwise.
 */
package com.galvizo.yicai.info.views;

import android.view.View;

final class LinearListItemClickListener implements View.OnClickListener {
	final VLinearLayoutForListView listView;
	final int position;
	
	LinearListItemClickListener(VLinearLayoutForListView view, int pos) {
		listView = view;
		position = pos;
	}
	
	public void onClick(View v) {
		if (listView.itemSelectedListener != null) {
			listView.itemSelectedListener.onItemSelected(position);
		}
	}
}

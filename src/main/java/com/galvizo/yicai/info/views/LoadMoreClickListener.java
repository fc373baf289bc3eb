package com.galvizo.yicai.info.views;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener {
	final VRefreshListView listView;
	final boolean loadingEnabled;
	
	LoadMoreClickListener(VRefreshListView view, boolean trackNoMoreItems) {
		listView = view;
		loadingEnabled = trackNoMoreItems;
	}
	
	public void onClick(View v) {
		// Show the loading view, if it not already shown and if tracking is enabled.
		if (listView.loadingView.getVisibility() == View.GONE && this.loadingEnabled) {
			listView.loadingText.setText("正在加载中");
			listView.loadingView.setVisibility(View.VISIBLE);
		}
		if (listView.actionListener != null) {
			listView.actionListener.onAction();
		}
	}
}

/*
 * Plays the history video for a pager slot. It reads entry index + 1 because entry 0 is the header
 * video, and does nothing when only that entry exists.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class VideoItemClickListener implements View.OnClickListener {

	final VideoHistoryPagerAdapter adapter;
	final int index;

	VideoItemClickListener(VideoHistoryPagerAdapter adapter, int index) {
		this.adapter = adapter;
		this.index = index;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.activity.historyList.size() > 1) {
			VideoInfo info = (VideoInfo) adapter.activity.historyList.get(index + 1);
			MPeiXunFuWu.playWithNetworkCheck(adapter.activity, info.title, info.videoUrl, info.sourceType);
		}
	}

}

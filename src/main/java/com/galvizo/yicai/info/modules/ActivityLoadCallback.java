/*
 * Applies loaded home page data to the MPeiXunFuWu screen. It fills the activity and video lists,
 * shows or hides their sections, sets the header from the first video, and fills image views once
 * their covers download. Image views waiting for a cover stay in activity.cache under the cover
 * key until onBitmapLoaded delivers it.
 */
package com.galvizo.yicai.info.modules;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.galvizo.yicai.info.R;

import java.util.Date;

final class ActivityLoadCallback extends LoadCallback {

	final MPeiXunFuWu activity;

	private ActivityLoadCallback(MPeiXunFuWu activity) {
		super(activity, (byte) 0);
		this.activity = activity;
	}

	ActivityLoadCallback(MPeiXunFuWu activity, byte b) {
		this(activity);
	}

	public final void onLoadComplete(ActivityDataLoader loader) {
		if (activity.refreshView.isRefreshing())
			activity.refreshView.onRefreshComplete();

		// The label is a fixed prefix plus the current time in the device's locale, so it changes
		// on each completed load.
		activity.refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新:" + new Date().toLocaleString());
	}

	public final void onActivitiesLoaded(ActivityDataLoader loader, ActivityItem[] items) {
		// A null or empty array keeps the current items, and the visibility below then follows
		// what the list already held.
		if (items != null && items.length > 0) {
			activity.findViewById(R.id.activity_shares).setVisibility(View.VISIBLE);
			activity.activityItems.clear();
			for (ActivityItem item : items) {
				activity.activityItems.add(item);
			}
		}

		activity.activityAdapter.notifyChanged();
		if (activity.activityItems.isEmpty()) {
			activity.activityShares.setVisibility(View.GONE);
		} else {
			activity.activityShares.setVisibility(View.VISIBLE);
		}

	}

	public final void onVideosLoaded(ActivityDataLoader loader, VideoInfo[] videos, int type) {
		if (videos != null && videos.length > 0) {
			activity.historyList.clear();
			activity.findViewById(R.id.header).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.history_videos).setVisibility(View.VISIBLE);

			// Element 0 goes to the header and is also added to historyList, where the pager skips
			// it.
			VideoInfo mainVideo = videos[0];
			String cachedKey = "header_" + mainVideo.videoId;
			Bitmap cachedBitmap = activity.accountStateController.getBitmap(cachedKey);
			// On a cache miss the header image view is registered under the key so onBitmapLoaded
			// can fill it.
			if (cachedBitmap == null) {
				activity.accountStateController.loadImage(cachedKey, mainVideo.coverUrl);
				activity.cache.put(cachedKey, activity.headerImage);
			} else {
				activity.headerImage.setImageBitmap(cachedBitmap);
			}

			activity.headerTitle.setText(mainVideo.title);
			activity.headerAuthor.setText("讲师：" + mainVideo.teacher);
			activity.headerDescription.setText(mainVideo.subtitle);

			for (VideoInfo video : videos) {
				activity.historyList.add(video);
			}
		}

		activity.historyAdapter.notifyDataSetChanged();
		// A single video fills only the header, so the pager is hidden; two or more show both.
		if (activity.historyList.isEmpty()) {
			activity.header.setVisibility(View.GONE);
			activity.historyVideos.setVisibility(View.GONE);
		} else if (activity.historyList.size() == 1) {
			activity.header.setVisibility(View.VISIBLE);
			activity.historyVideos.setVisibility(View.GONE);
		} else {
			activity.header.setVisibility(View.VISIBLE);
			activity.historyVideos.setVisibility(View.VISIBLE);
		}
	}

	public final void onBitmapLoaded(Object key, Bitmap bitmap) {
		Object obj = activity.cache.get(key);
		// Each waiting view is filled once and then removed; a null bitmap from a failed download
		// is still set.
		if (obj != null) {
			((ImageView) obj).setImageBitmap(bitmap);
			activity.cache.remove(key);
		}
	}

}

/*
 * Base listener for loader and image events whose methods do nothing, so subclasses override only
 * what they need; ChainedLoadListener and ActivityLoadCallback extend it.
 */
package com.galvizo.yicai.info.modules;

import android.graphics.Bitmap;

class LoadCallback {

	final MPeiXunFuWu activity;

	private LoadCallback(MPeiXunFuWu activity) {
		this.activity = activity;
	}

	LoadCallback(MPeiXunFuWu activity, byte b) {
		this(activity);
	}

	public void onLoadComplete(ActivityDataLoader loader) {
	}

	public void onActivitiesLoaded(ActivityDataLoader loader, ActivityItem[] activities) {
	}

	public void onVideosLoaded(ActivityDataLoader loader, VideoInfo[] videos, int type) {
	}

	public void onBitmapLoaded(Object key, Bitmap bitmap) {
	}

}

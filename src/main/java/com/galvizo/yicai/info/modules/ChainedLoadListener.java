/*
 * First listener in the loader's chain. It stores each downloaded bitmap in the loader's file
 * cache, then forwards every event to the LoadCallback in next, which setCallback assigns; when
 * next is null, events stop here.
 */
package com.galvizo.yicai.info.modules;

import android.graphics.Bitmap;

final class ChainedLoadListener extends LoadCallback {

	final ActivityDataLoader loader;
	LoadCallback next = null;

	private ChainedLoadListener(ActivityDataLoader loader) {
		super(loader.activity, (byte) 0);
		this.loader = loader;
	}

	ChainedLoadListener(ActivityDataLoader loader, byte b) {
		this(loader);
	}

	public final void onLoadComplete(ActivityDataLoader loader) {
		if (this.next != null)
			this.next.onLoadComplete(loader);
	}

	public final void onActivitiesLoaded(ActivityDataLoader loader, ActivityItem[] activities) {
		if (this.next != null)
			this.next.onActivitiesLoaded(loader, activities);
	}

	public final void onVideosLoaded(ActivityDataLoader loader, VideoInfo[] videos, int type) {
		if (this.next != null)
			this.next.onVideosLoaded(loader, videos, type);
	}

	public final void onBitmapLoaded(Object key, Bitmap bitmap) {
		// A null key or bitmap is not cached but is still forwarded.
		if (key != null && bitmap != null)
			loader.fileCache.put(key.toString(), bitmap, loader.memoryCache);

		if (this.next != null)
			this.next.onBitmapLoaded(key, bitmap);
	}

}

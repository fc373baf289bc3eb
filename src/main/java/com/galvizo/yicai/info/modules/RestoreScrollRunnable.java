/*
 * Scrolls a view to a captured x position, posted for recycled rows. It does nothing if the view
 * is null or already there.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class RestoreScrollRunnable implements Runnable {
	final ZiXuanAdapter adapter;
	final View view;
	final int scrollX;

	RestoreScrollRunnable(ZiXuanAdapter adapter, View view, int scrollX) {
		this.adapter = adapter;
		this.view = view;
		this.scrollX = scrollX;
	}

	@Override
	public final void run() {
		if (view != null && view.getScrollX() != scrollX) {
			view.scrollTo(scrollX, 0);
		}
	}
}

/*
 * Scrolls a recycled row to the header offset captured when posted, skipping null views or ones
 * already there; vertical offset becomes 0.
 */
package com.galvizo.yicai.info.views;

import android.view.View;

final class ScrollRestoreRunnable implements Runnable
{
	final GridAdapter adapter;
	final View view;
	final int scrollX;
	
	ScrollRestoreRunnable(GridAdapter adapter, View view, int scrollX)
	{
		this.adapter = adapter;
		this.view = view;
		this.scrollX = scrollX;
	}
	
	public final void run()
	{
		if (view != null && view.getScrollX() != scrollX)
			view.scrollTo(scrollX, 0);
	}
}

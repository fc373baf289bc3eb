/*
 * Posted for a newly inflated row; it scrolls the row to the grid's scrollX as read when it runs,
 * with vertical offset 0.
 */
package com.galvizo.yicai.info.views;

final class ScrollResetRunnable implements Runnable
{
	final GridAdapter adapter;
	final StockItemHolder holder;
	
	ScrollResetRunnable(GridAdapter adapter, StockItemHolder holder)
	{
		this.adapter = adapter;
		this.holder = holder;
	}
	
	public final void run()
	{
		holder.scrollView.scrollTo(adapter.grid.scrollX, 0);
	}
}

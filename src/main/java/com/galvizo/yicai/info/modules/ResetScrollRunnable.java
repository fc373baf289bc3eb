/*
 * Scrolls a row's horizontal view to the screen's shared scrollOffset. It is posted for newly
 * inflated rows that are out of step.
 */
package com.galvizo.yicai.info.modules;

final class ResetScrollRunnable implements Runnable {
	final ZiXuanAdapter adapter;
	final ZiXuanItemHolder holder;

	ResetScrollRunnable(ZiXuanAdapter adapter, ZiXuanItemHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void run() {
		holder.scrollView.scrollTo(adapter.zixuan.scrollOffset, 0);
	}
}

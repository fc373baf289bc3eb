/*
 * Runnable that sends the enclosing YMStrongScrollView's current scrollY to every listener in its
 * scrollListeners collection, then invalidates the view so it redraws.
 */
package com.galvizo.yicai.ctrl;

import java.util.Iterator;

/**
 * 通知View的子类中使用了同一个scrollListeners的监听者处理事件
 * @ClassName:	ScrollNotifier   
 */
final class ScrollNotifier implements Runnable {
	final YMStrongScrollView enclosingScrollView;

	ScrollNotifier(final YMStrongScrollView yMStrongScrollView) {
		this.enclosingScrollView = yMStrongScrollView;
	}

	@Override
	public final void run() {
		Iterator<ScrollListener> iterator = this.enclosingScrollView.scrollListeners
				.iterator();
		while (iterator.hasNext())
			iterator.next().onScrolled(this.enclosingScrollView.getScrollY());
		this.enclosingScrollView.invalidate();
	}
}

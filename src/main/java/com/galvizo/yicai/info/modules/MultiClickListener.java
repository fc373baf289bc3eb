/*
 * Forwards a click to one listener chosen by array size. None or null does nothing, one calls
 * index 0, and two or more call index 1 only, so three listeners run just the second.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

/**
 * 按监听器数量转发点击事件的监听器
 */
final class MultiClickListener implements View.OnClickListener {
	final MBaseModule owner;
	final View.OnClickListener[] listeners;

	MultiClickListener(MBaseModule mBaseModule,
			View.OnClickListener[] listeners) {
		this.owner = mBaseModule;
		this.listeners = listeners;
	}

	@Override
	public void onClick(View v) {
		if ((listeners == null) || (listeners.length <= 0))
			return;
		else if (listeners.length < 2) {
			// 仅有一个监听器，则调用第一个
			listeners[0].onClick(v);
		} else if (listeners.length > 1) {
			// 有多个监听器，则调用第二个
			listeners[1].onClick(v);
		}
	}
}

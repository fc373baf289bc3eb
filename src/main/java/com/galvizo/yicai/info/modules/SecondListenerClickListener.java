/*
 * Passes every click to the second listener of its array; the array needs at least two entries, or
 * onClick throws.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class SecondListenerClickListener implements View.OnClickListener {
	final MBaseModule module;
	final View.OnClickListener[] listeners;

	SecondListenerClickListener(MBaseModule module, View.OnClickListener[] listeners) {
		this.module = module;
		this.listeners = listeners;
	}

	@Override
	public final void onClick(View v) {
		listeners[1].onClick(v);
	}
}

/*
 * Passes every click to the first listener of its array; a null or empty array makes onClick
 * throw.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class FirstListenerClickListener implements View.OnClickListener {
	final MBaseModule module;
	final View.OnClickListener[] listeners;

	FirstListenerClickListener(MBaseModule module, View.OnClickListener[] listeners) {
		this.module = module;
		this.listeners = listeners;
	}

	@Override
	public final void onClick(View v) {
		listeners[0].onClick(v);
	}
}

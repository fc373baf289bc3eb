/*
 * Passes a click to one of two listeners: the first when the array holds exactly one, otherwise
 * the second. A null or empty array makes the click do nothing.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class DualListenerClickListener implements View.OnClickListener {
	final MBaseModule module;
	final View.OnClickListener[] listeners;

	DualListenerClickListener(MBaseModule module, View.OnClickListener[] listeners) {
		this.module = module;
		this.listeners = listeners;
	}

	@Override
	public final void onClick(View v) {
		if (listeners != null) {
			// The length test means exactly one entry; two or more always pick index 1.
			if (listeners.length > 0 && listeners.length < 2) {
				listeners[0].onClick(v);
			} else if (listeners.length > 1) {
				listeners[1].onClick(v);
			}
		}
	}
}

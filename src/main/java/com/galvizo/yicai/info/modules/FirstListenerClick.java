/*
 * Forwards every click to element 0 of the listener array given at construction, so that array
 * needs at least one non-null entry.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class FirstListenerClick implements View.OnClickListener{
	final MBaseModule module;
	final View.OnClickListener[] listeners;
	
	FirstListenerClick(MBaseModule module, View.OnClickListener[] listeners) {
		this.module = module;
		this.listeners = listeners;
	}
	
	public final void onClick(View v) {
		this.listeners[0].onClick(v);
	}
}

/*
 * Dialog dismiss listener that calls MBaseModule's onStatusLoaded(false, items) with the captured
 * items, but only when needContainer is 0.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;

import java.util.Vector;

final class MBaseModuleDismissListener implements
		android.content.DialogInterface.OnDismissListener {

	MBaseModuleDismissListener(MBaseModule mBaseModule,
			int needContainer, Vector items) {
		this.owner = mBaseModule;
		this.needContainer = needContainer;
		this.items = items;
	}

	final MBaseModule owner;
	final int needContainer;
	final Vector items;

	@Override
	public void onDismiss(DialogInterface dialog) {
		// For any other needContainer value, dismissing the dialog does nothing here.
		if (this.needContainer == 0) {

			this.owner.onStatusLoaded(false, this.items);
		}
	}
}

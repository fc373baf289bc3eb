/*
 * Dismiss listener that, only when which is 0, reports a successful status with the stored list to
 * onStatusLoaded, which in MZiXuanManage may replace the shared list.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;

import java.util.Vector;

final class ModuleConfirmDismissListener implements DialogInterface.OnDismissListener {
	final MBaseModule module;
	final int which;
	final Vector list;
	ModuleConfirmDismissListener(MBaseModule m, int w, Vector l) {
		module = m;
		which = w;
		list = l;
	}
	@Override
	public final void onDismiss(DialogInterface d) {
		if (which == 0) {
			module.onStatusLoaded(true, list);
		}
	}
}

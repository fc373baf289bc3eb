/*
 * Dismiss listener used with a message-list dialog that, for a CStockHome module that is not
 * MLogin, starts MLogin with CLEAR_TOP and finishes the current activity.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;
import android.content.Intent;

import com.galvizo.yicai.main.CStockHome;

final class LoginRedirectOnMessageListDismiss implements DialogInterface.OnDismissListener {
	final MBaseModule module;
	LoginRedirectOnMessageListDismiss(MBaseModule m) {
		module = m;
	}
	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (!(module instanceof MLogin) && (module instanceof CStockHome)) {
			Intent intent = new Intent(module, MLogin.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			module.startActivity(intent);
			module.finish();
		}
	}
}

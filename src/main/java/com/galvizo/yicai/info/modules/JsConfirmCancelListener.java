/*
 * Cancel-button listener for the JavaScript confirm dialog; cancelling the stored JsResult makes
 * the page's confirm() call return false.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmCancelListener implements DialogInterface.OnClickListener {
	final BookWebChromeClient chromeClient;
	final JsResult result;

	JsConfirmCancelListener(BookWebChromeClient c, JsResult r) {
		chromeClient = c;
		result = r;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}

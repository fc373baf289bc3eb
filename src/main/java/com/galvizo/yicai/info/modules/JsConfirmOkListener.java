/*
 * OK-button listener for the JavaScript confirm dialog; confirming the stored JsResult makes the
 * page's confirm() call return true.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmOkListener implements DialogInterface.OnClickListener {
	final BookWebChromeClient chromeClient;
	final JsResult result;

	JsConfirmOkListener(BookWebChromeClient c, JsResult r) {
		chromeClient = c;
		result = r;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}

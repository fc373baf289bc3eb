/*
 * OK-button listener for the JavaScript alert dialog; confirming the stored JsResult lets the
 * page's alert() call return.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertOkListener implements DialogInterface.OnClickListener {
	final BookWebChromeClient chromeClient;
final JsResult result;

JsAlertOkListener(BookWebChromeClient c, JsResult r) {
	chromeClient = c;
	result = r;
}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}

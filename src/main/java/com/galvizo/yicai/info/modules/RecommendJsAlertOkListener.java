/*
 * Dialog button handler for a JavaScript alert shown by the recommend screen's chrome client; the
 * click confirms the pending alert result.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class RecommendJsAlertOkListener implements DialogInterface.OnClickListener {
	final RecommendWebChromeClient owner;
	final JsResult result;

	RecommendJsAlertOkListener(final RecommendWebChromeClient owner, final JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public final void onClick(final DialogInterface dialog,
			final int which) {
		// Confirming releases the page script waiting on the alert; until the result is confirmed
		// or cancelled, the page stays blocked.
		result.confirm();
	}
}

/*
 * Pairs one pending JsResult with its RecommendWebChromeClient, both fixed at construction. A
 * click on the dialog button calls confirm() on that result, which ends the page script's wait.
 * Each instance serves one result only.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Confirm OK button; the page's confirm() call returns true.
 */
final class RecommendJsConfirmOkListener implements DialogInterface.OnClickListener {
	final RecommendWebChromeClient owner;
	final JsResult result;

	RecommendJsConfirmOkListener(final RecommendWebChromeClient owner,
			final JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public final void onClick(final DialogInterface dialog,
			final int which) {
		result.confirm();
	}
}

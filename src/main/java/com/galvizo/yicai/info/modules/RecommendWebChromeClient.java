/*
 * Shows JavaScript alert and confirm calls from the MRecommend WebView as native, non-cancelable
 * dialogs, and mirrors load progress on the activity's progress bar. The button listeners receive
 * the JsResult and settle the script's pending call. Because back cannot dismiss these dialogs, a
 * button press is the only way to close them.
 */
package com.galvizo.yicai.info.modules;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class RecommendWebChromeClient extends WebChromeClient {
	final MRecommend activity;

	public RecommendWebChromeClient(final MRecommend mRecommend) {
		this.activity = mRecommend;
	}

	@Override
	public final boolean onJsAlert(final WebView view, final String url,
			final String message, final JsResult result) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle("\u63d0\u793a\u5bf9\u8bdd\u6846");
		dialog.setMessage(message);
		dialog.setPositiveButton(android.R.string.ok, new RecommendJsAlertOkListener(
				this, result));
		dialog.setCancelable(false);
		dialog.create();
		dialog.show();

		// Returning true marks the alert as handled, so the WebView shows no popup of its own.
		return true;
	}

	@Override
	public final boolean onJsConfirm(final WebView view, final String url,
			final String message, final JsResult result) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle("\u5e26\u9009\u62e9\u7684\u5bf9\u8bdd\u6846");
		dialog.setMessage(message);
		dialog.setPositiveButton(android.R.string.ok,
				new RecommendJsConfirmOkListener(this, result));
		// Cancel uses the neutral button slot, and its listener receives the same JsResult as OK.
		dialog.setNeutralButton(android.R.string.cancel,
				new RecommendJsConfirmCancelListener(this, result));
		dialog.setCancelable(false);
		dialog.create();
		dialog.show();

		return true;
	}

	@Override
	public final void onProgressChanged(final WebView view,
			final int newProgress) {
		// The bar is visible for any value below 100 and hidden only after super runs with 100 or
		// more. A null bar skips both steps.
		if (activity.progressBar != null) {
			if (newProgress < 100) {
				activity.progressBar.setVisibility(View.VISIBLE);
			}
			activity.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
		if (activity.progressBar != null && newProgress >= 100) {
			activity.progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onReceivedTitle(final WebView view, final String title) {
		super.onReceivedTitle(view, title);
	}
}

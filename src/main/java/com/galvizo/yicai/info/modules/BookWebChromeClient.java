/*
 * Replaces the WebView's JavaScript alert and confirm popups in MBook with native AlertDialogs,
 * and mirrors page load progress on MBook's progress bar. Each dialog holds the page's JsResult
 * and passes it to a small listener class that confirms or cancels it, so the script waits until
 * the user picks a button.
 */
package com.galvizo.yicai.info.modules;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class BookWebChromeClient extends WebChromeClient {
	final MBook book;
	public BookWebChromeClient(MBook m) {
		super();
		book = m;
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(book);
		localBuilder.setTitle("提示对话框");
		localBuilder.setMessage(message);
		localBuilder
				.setPositiveButton(
						android.R.string.ok,
						new JsAlertOkListener(this, result));
		// Not cancelable, so the only way out is a button, which always answers the JsResult.
		localBuilder.setCancelable(false);
		localBuilder.create();
		localBuilder.show();
		// Returning true tells the WebView the alert is handled here, so it shows no default
		// popup.
		return true;
	}

	@Override
	public final boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(book);
		localBuilder.setTitle("带选择的对话框");
		localBuilder.setMessage(message);
		localBuilder.setPositiveButton(android.R.string.ok,
				new JsConfirmOkListener(this, result));
		localBuilder.setNeutralButton(android.R.string.cancel,
				new JsConfirmCancelListener(this, result));
		localBuilder.setCancelable(false);
		localBuilder.create();
		localBuilder.show();
		return true;
	}

	/**
	 * The bar shows while progress is under 100 and hides at 100 or more; for example, 40 shows it
	 * at 40, and 100 sets 100 and then hides it.
	 */
	@Override
	public final void onProgressChanged(WebView view, int progress) {
		if (book.progressBar != null) {
			if (progress < 100) {
				book.progressBar.setVisibility(View.VISIBLE);
			}
			book.progressBar.setProgress(progress);
		}
		super.onProgressChanged(view, progress);
		if (book.progressBar != null && progress >= 100)
			book.progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}
}

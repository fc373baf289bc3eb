/*
 * Click handler that finishes the web view activity it holds.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class WebViewCloseListener implements View.OnClickListener{
	final MWebView activity;
	WebViewCloseListener(MWebView activity){this.activity = activity;}

	public final void onClick(View v) {
		this.activity.finish();
	}
}

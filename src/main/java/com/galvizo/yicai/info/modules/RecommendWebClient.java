/*
 * Web client for the recommend screen that keeps no navigation inside the WebView. Phone links are
 * dialled through AppConfig.dialNumber, and any other link goes to an outside ACTION_VIEW handler.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvizo.yicai.AppConfig;

final class RecommendWebClient extends WebViewClient {
	final MRecommend activity;

	RecommendWebClient(final MRecommend mRecommend) {
		this.activity = mRecommend;
	}

	@Override
	public final void onPageStarted(final WebView view, final String url,
			final Bitmap favicon) {
		// do nothing
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view,
			final String url) {
		String urlCheckReg = url.toLowerCase();
		// The lowercased copy only chooses the branch, so "TEL:" also matches, anywhere in the
		// URL. The original URL is what gets dialled or opened.
		if (urlCheckReg.contains("tel:")) {
			view.stopLoading();
			AppConfig.dialNumber(url, activity);
		} else {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(url)));
		}
		return true;
	}
}

/*
 * Routes link navigation inside MBook's WebView: onlinepay: links start a payment, links
 * containing tel: dial, and every other URL loads in the same view.
 */
package com.galvizo.yicai.info.modules;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvizo.yicai.AppConfig;

final class BookWebViewClient extends WebViewClient {
	final MBook book;
	BookWebViewClient(MBook m) {
		super();
		book = m;
	}
	
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("onlinepay:")) {
			// For "onlinepay:123" the split gives ["onlinepay","123"], so "123" is passed on; a
			// bare "onlinepay:" gives one element and falls through.
			String[] array = url.split(":");
			if (array != null && array.length > 1) {
				MBook.startPayment(book, array[1]);
				return true;
			}
		}
		if (url.toLowerCase().contains("tel:")) {
			view.stopLoading();
			AppConfig.dialNumber(url, book);
		} else {
			view.loadUrl(url);
		}
		return true;
	}
}

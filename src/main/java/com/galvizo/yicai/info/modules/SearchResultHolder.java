/*
 * View holder kept in each search row's tag, so SearchResultAdapter can reuse the name, code and
 * hint views without looking them up again.
 */
package com.galvizo.yicai.info.modules;

import android.widget.LinearLayout;
import android.widget.TextView;

final class SearchResultHolder {
	final SearchResultAdapter adapter;
	TextView stockNameView = null;
	TextView stockCodeView = null;
	TextView hintView = null;
	LinearLayout hintParent = null;

	SearchResultHolder(final SearchResultAdapter searchResultAdapter) {
		this.adapter = searchResultAdapter;
	}
}

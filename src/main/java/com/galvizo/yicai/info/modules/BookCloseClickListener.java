/*
 * Click listener that finishes the MBook activity it was built with, closing that screen.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class BookCloseClickListener implements View.OnClickListener {
	final MBook book;
	BookCloseClickListener(MBook m) {
		book = m;
	}
	@Override
	public final void onClick(View v) {
		book.finish();
	}
}

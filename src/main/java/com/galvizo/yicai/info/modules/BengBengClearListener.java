/*
 * When the BengBeng list reports a close, all its items are removed and a refresh is requested
 * with argument 1.
 */
package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.info.views.OnCloseListener;

final class BengBengClearListener implements OnCloseListener {
	final MStockInfoOfBengBeng activity;
	BengBengClearListener(MStockInfoOfBengBeng activity) {this.activity = activity;}

	@Override
	public final void onClose() {
		this.activity.items.removeAllElements();
		this.activity.requestRefreshInfo(1);
	}
}

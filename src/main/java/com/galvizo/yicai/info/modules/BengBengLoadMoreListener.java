/*
 * On a load-more action, sets the BengBeng activity's loadingMore flag and then asks it to append
 * info with argument 1.
 */
package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.info.views.OnActionListener;

final class BengBengLoadMoreListener implements OnActionListener {
	final MStockInfoOfBengBeng activity;
	BengBengLoadMoreListener(MStockInfoOfBengBeng activity) {this.activity = activity;}

	@Override
	public final void onAction() {
		this.activity.loadingMore = true;
		this.activity.requestAppendInfo(1);
	}
}

package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.info.views.OnCloseListener;

/**
 * With stockCodes set, calls requestChuJi then requestZxgQuotes. Otherwise calls
 * refreshData.
 */
final class ChuJiActionListener implements OnCloseListener {
	final MChuJi owner;
	ChuJiActionListener(MChuJi m) {
		owner = m;
	}
	@Override
	public final void onClose() {
		if (owner.stockCodes != null) {
			owner.requestChuJi();
			owner.requestZxgQuotes();
		} else {
			owner.refreshData();
		}
	}
}

package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.info.views.OnCloseListener;

/**
 * With stockCodes set, calls requestChuJi then requestZxgQuotes. Otherwise calls
 * refreshData.
 */
final class ChuJiActionListener implements OnCloseListener {
	final MChuJi ji;
	ChuJiActionListener(MChuJi m) {
		ji = m;
	}
	@Override
	public final void onClose() {
		if (ji.stockCodes != null) {
			ji.requestChuJi();
			ji.requestZxgQuotes();
		} else {
			ji.refreshData();
		}
	}
}

/*
 * On closing the filter, clears the adapter's checked flag and requests tips again for the current
 * index, with filtering off and no key.
 */
package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.info.views.OnCloseListener;

final class TipUnfilterListener implements OnCloseListener {
	final MTip tip;
	final TipAdapter adapter;
	
	TipUnfilterListener(MTip tip, TipAdapter adapter){
		this.tip = tip;
		this.adapter = adapter;
	}
	
	@Override
	public final void onClose()
	{
		this.adapter.checked = false;
		this.tip.requestTips(this.tip.currentIndex, false, null);
	}
}

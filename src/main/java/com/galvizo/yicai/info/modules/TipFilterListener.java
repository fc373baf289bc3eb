/*
 * On a filter action, sets the adapter's checked flag and requests tips again for the current
 * index, with filtering on and the adapter's key.
 */
package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.info.views.OnActionListener;

final class TipFilterListener implements OnActionListener {		
	final MTip tip;
	final TipAdapter adapter;
	
	TipFilterListener(MTip tip, TipAdapter adapter) {
		this.tip = tip;
		this.adapter = adapter;
	}
	
	@Override
	public final void onAction()
	{
		this.adapter.checked = true;
		this.tip.requestTips(this.tip.currentIndex, true, this.adapter.key);		
	}
}

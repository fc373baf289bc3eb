/*
 * TouchInterceptable whose canScroll answers false on every call, whatever the owner's state.
 */
package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.ctrl.TouchInterceptable;

final class HyjlPagerScrollVeto implements TouchInterceptable {

	HyjlPagerScrollVeto(MDianJing mDianJing) {
		this.owner = mDianJing;
	}

	final MDianJing owner;

	@Override
	public boolean canScroll() {
		return false;
	}
}

/*
 * Gives MDianJing a TouchInterceptable whose canScroll returns false in every case, so scrolling
 * is always refused.
 */
package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.ctrl.TouchInterceptable;

final class ZdggPagerScrollVeto implements TouchInterceptable {

	ZdggPagerScrollVeto(MDianJing mDianJing) {
		this.owner = mDianJing;
	}

	final MDianJing owner;

	@Override
	public boolean canScroll() {
		return false;
	}
}

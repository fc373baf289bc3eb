package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.ctrl.TouchInterceptable;

final class DianJingVetoCheckTwo implements TouchInterceptable {

	DianJingVetoCheckTwo(MDianJing mDianJing) {
		this.owner = mDianJing;
	}

	final MDianJing owner;

	@Override
	public boolean canScroll() {
		return false;
	}
}

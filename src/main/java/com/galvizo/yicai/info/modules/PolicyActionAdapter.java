package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.info.views.OnCloseListener;

/**
 * On close, calls requestPolicies on the owning policy screen.
 */
final class PolicyActionAdapter implements OnCloseListener {
	final MPolicy policy;
	
	PolicyActionAdapter(MPolicy module) {
		this.policy = module;
	}
	
	@Override
	public final void onClose() {
		this.policy.requestPolicies();
	}
}

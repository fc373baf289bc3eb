package com.galvizo.yicai.info.modules;

import android.view.View;

/**
 * Any click passes the policy screen to MTip.start.
 */
final class PolicyTipClickListener implements View.OnClickListener {
	final MPolicy policy;

	PolicyTipClickListener(MPolicy policy) {
		this.policy = policy;
	}

	@Override
	public final void onClick(View v) {
		MTip.start(policy);
	}
}

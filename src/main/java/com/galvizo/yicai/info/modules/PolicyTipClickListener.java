package com.galvizo.yicai.info.modules;

import android.view.View;

/**
 * Any click passes the policy screen to MTip.start3.
 */
final class PolicyTipClickListener implements View.OnClickListener {
	final MPolicy policy;

	PolicyTipClickListener(MPolicy policy) {
		this.policy = policy;
	}

	@Override
	public final void onClick(View v) {
		MTip.start3(policy);
	}
}

/*
 * On click, calls backToInfoHome when loginRequired is set and no YiCaiInfo instance exists. In
 * every other case it calls finish on the policy detail screen.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

import com.galvizo.yicai.info.YiCaiInfo;

final class PolicyDetailCloseListener implements View.OnClickListener {
	
	final MPolicyDetail detail;
	
	PolicyDetailCloseListener(MPolicyDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public final void onClick(View v) {
		if (detail.loginRequired) {
			if (YiCaiInfo.sInstance == null) {
				detail.backToInfoHome();
			} else {
				detail.finish();
			}
		} else {
			detail.finish();
		}
	}
}

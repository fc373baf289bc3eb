/*
 * Lets any code that holds a Refreshable trigger the account screen's data reload without
 * depending on MSheZhiAccount.
 */
package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.ctrl.Refreshable;

/**
 * Calls owner.refreshData() on every refresh.
 */
final class AccountStateListener implements Refreshable {
	
	final MSheZhiAccount owner;
	
	AccountStateListener(MSheZhiAccount owner) {
		this.owner = owner;
	}

	@Override
	public void refresh() {
		owner.refreshData();
	}

}

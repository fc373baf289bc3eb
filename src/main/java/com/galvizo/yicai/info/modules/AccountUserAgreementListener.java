package com.galvizo.yicai.info.modules;

import android.view.View;

/**
 * 账户界面 - 按钮监听器
 */
final class AccountUserAgreementListener implements View.OnClickListener {

	final MSheZhiAccount owner;
	
	AccountUserAgreementListener(MSheZhiAccount owner) {
		this.owner = owner;

	}

	/**
	 * Calls owner.openUserAgreement() without closing the account screen.
	 */
	@Override
	public void onClick(View v) {

		owner.openUserAgreement();
	}

}

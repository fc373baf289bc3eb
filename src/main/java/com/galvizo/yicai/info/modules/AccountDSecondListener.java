package com.galvizo.yicai.info.modules;

import android.view.View;

/**
 * 账户界面 - 登录按钮监听器
 */
final class AccountDSecondListener implements View.OnClickListener {

	final MSheZhiAccount owner;
	
	AccountDSecondListener(MSheZhiAccount owner) {
		this.owner = owner;
	}


	/**
	 * Opens login. AccountDFirstListener does exactly the same.
	 */
	@Override
	public void onClick(View v) {

		owner.openLogin();
	}

}

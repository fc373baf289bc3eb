package com.galvizo.yicai.info.modules;

import android.view.View;

/**
 * 账户界面 - 登录按钮监听器
 */
final class AccountDFirstListener implements View.OnClickListener {

	final MSheZhiAccount owner;
	
	AccountDFirstListener(MSheZhiAccount owner) {
		this.owner = owner;
	}


	/**
	 * Opens login. AccountDSecondListener does exactly the same.
	 */
	@Override
	public void onClick(View v) {

		owner.openLogin();
	}

}

package com.galvizo.yicai.info.modules;

import android.view.View;

/**
 * 账户界面 - 登录按钮监听器
 */
final class AccountTitleLoginListener implements View.OnClickListener {

	final MSheZhiAccount owner;
	
	AccountTitleLoginListener(MSheZhiAccount owner) {
		this.owner = owner;
	}


	/**
	 * Opens login. AccountLoginListener does exactly the same.
	 */
	@Override
	public void onClick(View v) {

		owner.openLogin();
	}

}

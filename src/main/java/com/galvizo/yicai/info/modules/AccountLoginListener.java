package com.galvizo.yicai.info.modules;

import android.view.View;

/**
 * 账户界面 - 登录按钮监听器
 */
final class AccountLoginListener implements View.OnClickListener {

	final MSheZhiAccount owner;
	
	AccountLoginListener(MSheZhiAccount owner) {
		this.owner = owner;
	}


	/**
	 * Opens login. AccountTitleLoginListener does exactly the same.
	 */
	@Override
	public void onClick(View v) {

		owner.openLogin();
	}

}

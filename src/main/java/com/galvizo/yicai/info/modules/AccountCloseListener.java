/*
 * Closes the account screen by finishing its owning MSheZhiAccount activity on every click.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

/**
 * 退出按钮监听器
 */
final class AccountCloseListener implements View.OnClickListener {

	final MSheZhiAccount owner;
	
	AccountCloseListener(MSheZhiAccount owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}

}

/*
 * Passes the unbind button click to the owner's showLogoutDialog; no account state changes here.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

/**
 * 解除绑定按钮监听器
 */
final class AccountLogoutListener implements View.OnClickListener {

	final MSheZhiAccount owner;
	
	AccountLogoutListener(MSheZhiAccount owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		
		owner.showLogoutDialog();
	}

}

/*
 * Passes the settings unbind click to the owner's showLogoutDialog; no account state changes in
 * this listener.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

/**
 * 设置界面 - "解除绑定"监听器
 */
final class SheZhiLogoutListener implements View.OnClickListener {
	final MSheZhi owner;

	SheZhiLogoutListener(MSheZhi owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showLogoutDialog();
	}
}

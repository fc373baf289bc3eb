/*
 * Handles the buy-or-login button. Product twelve switches to login target 1; otherwise the book
 * activity opens with "设置" and the current bookButton text, so the label follows the button.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

import com.galvizo.yicai.AppConfig;

/**
 * 设置界面 - 购买/登录监听器
 */
final class SheZhiCheckLoginListener implements View.OnClickListener {
	
	final MSheZhi owner;
	
	SheZhiCheckLoginListener(MSheZhi owner) {
		this.owner = owner;
	}


	@Override
	public void onClick(View v) {
		if (AppConfig.isProductTwelve()) {
			owner.openLoginTarget(1);
		} else {
			AppConfig.openBookActivity(owner, "设置", owner.bookButton.getText().toString());
		}
	}

}

/*
 * Handles the buy button. In product twelve it switches the account screen to login target 1;
 * otherwise it opens the book activity labelled "购买".
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

import com.galvizo.yicai.AppConfig;

/**
 * 立即购买按钮监听器
 */
final class AccountBuyListener implements View.OnClickListener {

	final MSheZhiAccount owner;
	
	AccountBuyListener(MSheZhiAccount owner) {
		this.owner = owner;

	}

	@Override
	public void onClick(View v) {
		if (AppConfig.isProductTwelve()) { // 若为版本十二，则切换至购买面板上
			owner.openLoginTarget(1);
		} else  {
			AppConfig.openBookActivity(owner, null, "购买");
		}
	}

}

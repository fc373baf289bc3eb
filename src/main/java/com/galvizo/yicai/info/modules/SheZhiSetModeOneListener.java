/*
 * Switches the settings owner to login target 1 on every click, with no product check, unlike
 * SheZhiCheckLoginListener.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

/**
 * 设置界面 - 切换至第一个模块监听器
 */
final class SheZhiSetModeOneListener implements View.OnClickListener {
	
	final MSheZhi owner;
	
	SheZhiSetModeOneListener(MSheZhi owner) {
		this.owner = owner;
	}


	@Override
	public void onClick(View v) {
		owner.openLoginTarget(1);
	}

}

/*
 * Click listener on the settings screen that forwards every click, whatever view sent it, to the
 * owning MSheZhi.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

/**
 * 设置界面 - 按钮监听器
 */
final class SheZhiRiskTipsListener implements View.OnClickListener {
	
	final MSheZhi owner;
	
	SheZhiRiskTipsListener(MSheZhi owner) {
		this.owner = owner;
	}


	/**
	 * Only calls owner.openRiskTips().
	 */
	@Override
	public void onClick(View v) {
		owner.openRiskTips();
	}

}

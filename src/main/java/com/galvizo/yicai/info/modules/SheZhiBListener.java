package com.galvizo.yicai.info.modules;

import android.view.View;

/**
 * 设置界面 - 按钮监听器
 */
final class SheZhiBListener implements View.OnClickListener {
	
	final MSheZhi owner;
	
	SheZhiBListener(MSheZhi owner) {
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

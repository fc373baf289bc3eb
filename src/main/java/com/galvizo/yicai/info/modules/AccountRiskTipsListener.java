package com.galvizo.yicai.info.modules;

import android.view.View;

/**
 * 账户界面 - 按钮监听器
 */
final class AccountRiskTipsListener implements View.OnClickListener {

	final MSheZhiAccount owner;
	
	AccountRiskTipsListener(MSheZhiAccount owner) {
		this.owner = owner;
	}


	/**
	 * Only calls owner.openRiskTips(), as SheZhiRiskTipsListener opens the risk tips.
	 */
	@Override
	public void onClick(View v) {

		owner.openRiskTips();
	}

}

/*
 * Starts a version check from settings. The progress message is shown first, then
 * requestUpgradeInfo(true) is called to fetch the upgrade information.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

/**
 * 设置界面 - 检查更新监听器
 */
final class CheckVersionListener implements View.OnClickListener {
	
	final MSheZhi owner;
	
	CheckVersionListener(MSheZhi owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {

		owner.showProgress("正在检查版本，请稍后......");
		owner.requestUpgradeInfo(true);
	}

}

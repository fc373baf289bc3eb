package com.galvizo.yicai.info.modules;

import android.view.View;

/**
 * 设置界面 - 退出按钮监听器
 */
final class SheZhiExitListener implements View.OnClickListener {
	
	final MSheZhi owner;
	
	SheZhiExitListener(MSheZhi owner) {
		this.owner = owner;
	}
	/**
	 * Runs owner.applySettings() first, then closes the settings screen.
	 */
	@Override
	public void onClick(View v) {
		owner.applySettings();
		owner.finish();
	}
}

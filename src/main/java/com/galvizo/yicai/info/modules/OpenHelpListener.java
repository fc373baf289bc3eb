/*
 * Starts MSheZhiHelp from settings with an intent that carries no extras; the settings screen
 * stays below the new activity.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.view.View;

/**
 * 设置界面 - 帮助按钮监听器
 */
final class OpenHelpListener implements View.OnClickListener {
	
	final MSheZhi owner;
	
	OpenHelpListener(MSheZhi owner) {
		this.owner = owner;
	}


	@Override
	public void onClick(View v) {
		// 帮助中心
		Intent intent = new Intent(owner, MSheZhiHelp.class);
		owner.startActivity(intent);
	}

}

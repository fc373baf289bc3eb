/*
 * Opens the recommend activity through AppConfig.openRecommendActivity, passing the settings
 * screen and the string "设置".
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

import com.galvizo.yicai.AppConfig;

/**
 * 设置界面 - 设置按钮监听器
 */
final class OpenSettingsListener implements View.OnClickListener {
	
	final MSheZhi owner;
	
	OpenSettingsListener(MSheZhi owner) {
		this.owner = owner;
	}


	@Override
	public void onClick(View v) {
		AppConfig.openRecommendActivity(owner, "设置");
	}

}

/*
 * Stores the toggle state in AppConfig.lightTheme in memory; this listener neither saves settings
 * nor redraws any view.
 */
package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.views.OnCheckedChangeListener;

/**
 * 策略指示 - 切换按钮监听器
 */
final class SheZhiThemeToggleListener implements OnCheckedChangeListener {
	
	final MSheZhi owner;
	
	SheZhiThemeToggleListener(MSheZhi owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(boolean isChecked) {
		AppConfig.lightTheme = isChecked;
	}
}

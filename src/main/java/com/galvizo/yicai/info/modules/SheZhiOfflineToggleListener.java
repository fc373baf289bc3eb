/*
 * Copies the toggle state into AppConfig.offlineDownload in memory only. Unlike the push toggle,
 * it does not call saveAppSettings itself.
 */
package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.views.OnCheckedChangeListener;

/**
 * 图片下载质量 - 切换按钮监听器
 */
final class SheZhiOfflineToggleListener implements OnCheckedChangeListener {
	
	final MSheZhi owner;
	
	SheZhiOfflineToggleListener(MSheZhi owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCheckedChanged(boolean isChecked) {
		AppConfig.offlineDownload = isChecked;
	}
}

/*
 * Applies the push toggle at once. It sets AppConfig.pushEnabled, stops or starts the push service
 * to match, then calls saveAppSettings so the choice persists.
 */
package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.views.OnCheckedChangeListener;

/**
 * 网络推送 - 切换按钮监听器
 */
final class SheZhiPushToggleListener implements OnCheckedChangeListener {
	
	final MSheZhi owner;
	
	SheZhiPushToggleListener(MSheZhi owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(boolean isChecked) {
		AppConfig.pushEnabled = isChecked;
		if (!isChecked) owner.stopPushService();
		else owner.startPushService();
		MBaseModule.saveAppSettings(owner);
	}
}

/*
 * Confirms unbinding on the account screen. It clears the stored account and session fields in
 * AppConfig and saves them, then logs in again with empty credentials and only the phone device
 * id.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;

import com.galvizo.yicai.AppConfig;

/**
 * 解除绑定对话框 - 确定按钮监听器
 */
final class AccountLogoutConfirmListener implements DialogInterface.OnClickListener {
	final MSheZhiAccount owner;

	AccountLogoutConfirmListener(MSheZhiAccount owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// 解绑设备、退出登录状态
		AppConfig.lastUserName = new String(AppConfig.publicKeyPath);
		AppConfig.accountEmail = "";
		AppConfig.publicKeyPath = "";
		MBaseModule.saveAppSettings(owner); // 保存至用户配置
		AppConfig.sessionManager = null;
		AppConfig.hasNews = false;
		AppConfig.infoTime = "";
		AppConfig.isBound = false;
		AppConfig.isSubscribed = false;
		// 以设备号重新向服务器发起请求
		owner.login("", "", owner.getPhoneDeviceId());
	}

}

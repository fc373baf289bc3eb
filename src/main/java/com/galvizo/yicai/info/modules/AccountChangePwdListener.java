/*
 * Handles the change-password button. Product twelve switches the owner to login target 2; any
 * other product starts the separate MChangePwd activity on top of the account screen.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.view.View;

import com.galvizo.yicai.AppConfig;

/**
 * 修改密码按钮监听器
 */
final class AccountChangePwdListener implements View.OnClickListener {

	final MSheZhiAccount owner;
	
	AccountChangePwdListener(MSheZhiAccount owner) {
		this.owner = owner;

	}

	@Override
	public void onClick(View v) {
		if (AppConfig.isProductTwelve()) { // 若为版本十二，则认为使用密码登录，切换至修改密码面板上
			owner.openLoginTarget(2);
		} else {
			Intent intent = new Intent(owner, MChangePwd.class);
			owner.startActivity(intent);
		}
	}

}

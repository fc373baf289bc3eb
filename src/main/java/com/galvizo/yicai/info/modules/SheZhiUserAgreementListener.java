/*
 * Passes the user agreement click on the settings screen to the owner's openUserAgreement method.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

/**
 * 设置界面 - 用户协议按钮监听器
 */
final class SheZhiUserAgreementListener implements View.OnClickListener {
	
	final MSheZhi owner;
	
	SheZhiUserAgreementListener(MSheZhi owner) {
		this.owner = owner;
	}


	@Override
	public void onClick(View v) {
		owner.openUserAgreement();
	}

}

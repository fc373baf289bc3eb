package com.galvizo.yicai.info.modules;

import android.view.View;

/**
 * 设置界面 - 登录按钮监听器
 */
final class SheZhiDSecondListener implements View.OnClickListener {
	
	final MSheZhi owner;
	
	SheZhiDSecondListener(MSheZhi owner) {
		this.owner = owner;
	}


	/**
	 * Opens login. SheZhiDFirstListener does exactly the same.
	 */
	@Override
	public void onClick(View v) {
		owner.openLogin();
	}

}

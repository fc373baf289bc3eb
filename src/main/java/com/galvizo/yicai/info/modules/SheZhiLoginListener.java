package com.galvizo.yicai.info.modules;

import android.view.View;

/**
 * 设置界面 - 登录按钮监听器
 */
final class SheZhiLoginListener implements View.OnClickListener {
	
	final MSheZhi owner;
	
	SheZhiLoginListener(MSheZhi owner) {
		this.owner = owner;
	}


	/**
	 * Opens login. SheZhiTitleLoginListener does exactly the same.
	 */
	@Override
	public void onClick(View v) {
		owner.openLogin();
	}

}

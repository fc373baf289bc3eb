/*
 * Passes the about button click on the settings screen to the owner's showAboutDialog, adding
 * nothing of its own.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

/**
 * 设置界面 - 关于对话框监听器
 */
final class SheZhiAboutListener implements View.OnClickListener {
	
	final MSheZhi owner;
	
	SheZhiAboutListener(MSheZhi owner) {
		this.owner = owner;
	}


	@Override
	public void onClick(View v) {
		owner.showAboutDialog();
	}

}

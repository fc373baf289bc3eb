/*
 * Starts MStockInfoOfBengBeng from the settings screen with a plain intent, leaving settings on
 * the back stack beneath it.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.view.View;

/**
 * 设置界面 - 打开MStockInfoOfBengBeng监听器
 */
final class OpenBengBengListener implements View.OnClickListener {
	
	final MSheZhi owner;
	
	OpenBengBengListener(MSheZhi owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner, MStockInfoOfBengBeng.class);
		owner.startActivity(intent);
	}

}

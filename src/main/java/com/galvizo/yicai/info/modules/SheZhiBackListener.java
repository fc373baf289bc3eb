/*
 * Opens the charge flow with a Bundle whose "key_backbtn_lbl" is "设置". Product twelve passes that
 * bundle to startLoginWithTarget(0, ...). Otherwise MCharge starts with FLAG_ACTIVITY_CLEAR_TOP,
 * so any activities above an existing MCharge are closed.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galvizo.yicai.AppConfig;

/**
 * 设置界面 - 充值按钮监听器
 */
final class SheZhiBackListener implements View.OnClickListener {
	
	final MSheZhi owner;
	
	SheZhiBackListener(MSheZhi owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Bundle bdl = new Bundle();
		bdl.putString("key_backbtn_lbl", "设置");
		if (AppConfig.isProductTwelve()) {
			owner.startLoginWithTarget(0, bdl);
		} else {
			Intent intent = new Intent(owner, MCharge.class);
			intent.putExtras(bdl);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			owner.startActivity(intent);
		}
	}

}

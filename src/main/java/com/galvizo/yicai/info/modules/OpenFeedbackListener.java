/*
 * Starts MSheZhiFeedback from the settings screen with an intent that carries no extras, keeping
 * settings open underneath.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.view.View;

/**
 * 设置界面 - 意见反馈监听器
 */
final class OpenFeedbackListener implements View.OnClickListener {
	
	final MSheZhi owner;
	
	OpenFeedbackListener(MSheZhi owner) {
		this.owner = owner;
	}


	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner, MSheZhiFeedback.class);
		owner.startActivity(intent);
	}

}

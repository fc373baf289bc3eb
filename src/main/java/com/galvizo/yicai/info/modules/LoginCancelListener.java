/*
 * Back button of the share login screen. Finishing MShareLogin abandons the authorization without
 * opening any other screen.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

/**
 * 授权接口 - 返回事件监听器
 */
final class LoginCancelListener implements View.OnClickListener {
	
	final MShareLogin owner;

	LoginCancelListener(MShareLogin owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}

}

/*
 * Click handler for MDianJing whose only action is to call the owner's openLogin.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

// 模块 ： 点睛
final class DianJingReloadClickListener implements android.view.View.OnClickListener {

	DianJingReloadClickListener(MDianJing mDianJing) {
		this.owner = mDianJing;
	}

	final MDianJing owner;

	@Override
	public void onClick(View paramView) {
		this.owner.openLogin();
	}
}

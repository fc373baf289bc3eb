/*
 * Click handler on MChuJi whose only action is to call the owner's openLogin.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

// 模块 ： 出击
final class ChuJiReloadClickListener implements android.view.View.OnClickListener {

	ChuJiReloadClickListener(MChuJi mChuJi) {
		this.owner = mChuJi;
	}

	final MChuJi owner;

	@Override
	public void onClick(View view) {
		this.owner.openLogin();
	}
}

/*
 * Opens MChujiList from MChuJi with the int extra requestType set to 1. ChuJiOpenListTwoListener
 * does the same with 2.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.view.View;

final class ChuJiOpenListOneListener implements android.view.View.OnClickListener {

	ChuJiOpenListOneListener(MChuJi mChuJi) {
		this.owner = mChuJi;
	}

	final MChuJi owner;

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();

		intent.setClass(this.owner, MChujiList.class);
		intent.putExtra("requestType", 1);
		this.owner.startActivity(intent);
	}
}

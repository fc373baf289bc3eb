/*
 * Opens MChujiList from MChuJi with requestType set to 2. It is the counterpart of
 * ChuJiOpenListOneListener, which passes 1.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.view.View;

final class ChuJiOpenListTwoListener implements android.view.View.OnClickListener {

	ChuJiOpenListTwoListener(MChuJi mChuJi){
		this.owner = mChuJi;
	}

	final MChuJi owner;

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();

		intent.setClass(this.owner, MChujiList.class);
		intent.putExtra("requestType", 2);
		this.owner.startActivity(intent);
	}
}

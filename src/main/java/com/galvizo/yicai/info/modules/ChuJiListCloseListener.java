/*
 * Click handler that closes the MChujiList screen by finishing that activity.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class ChuJiListCloseListener implements android.view.View.OnClickListener {

	ChuJiListCloseListener(MChujiList mChuJiList) {
		this.owner = mChuJiList;
	}

	@Override
	public void onClick(View view) {
		this.owner.finish();
	}

	final MChujiList owner;
}

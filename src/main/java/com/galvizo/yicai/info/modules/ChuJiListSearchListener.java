/*
 * Opens the MSearch screen from MChujiList. The bundle attached to the intent is empty, so this
 * click sets no extras for the search screen.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class ChuJiListSearchListener implements android.view.View.OnClickListener {

	ChuJiListSearchListener(MChujiList mChuJiList) {
		this.owner = mChuJiList;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.owner, MSearch.class);

		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		this.owner.startActivity(intent);
	}

	final MChujiList owner;
}

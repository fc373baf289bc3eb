/*
 * Toggles the sort order of zxgzData under the key "WB", with bDateContainer as the main container
 * and reportDateContainer and cpxContainer after it.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class DianJingWbClickListener implements android.view.View.OnClickListener {

	DianJingWbClickListener(MDianJing mDianJing) {
		this.owner = mDianJing;
	}

	final MDianJing owner;

	@Override
	public void onClick(View view) {
		this.owner.toggleSortOrder(this.owner.zxgzData,
				this.owner.bDateContainer, 2, "WB",
				this.owner.reportDateContainer, this.owner.cpxContainer);
	}
}

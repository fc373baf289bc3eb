/*
 * Toggles the sort order of zxgzData under the key "RD", passing reportDateContainer as the main
 * container and bDateContainer and cpxContainer after it.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

// 模块 ： 点睛
final class DianJingRdClickListener implements android.view.View.OnClickListener {

	DianJingRdClickListener(MDianJing mDianJing) {
		this.owner = mDianJing;
	}

	final MDianJing owner;

	@Override
	public void onClick(View view) {
		this.owner.toggleSortOrder(this.owner.zxgzData,
				this.owner.reportDateContainer, 2, "RD",
				this.owner.bDateContainer, this.owner.cpxContainer);
	}
}

/*
 * Passes zqgzData, the day container, 3 and "BD" to toggleSortOrder, with the week and month
 * containers as the last two arguments.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class BdButtonClickListener implements View.OnClickListener {
	final MDianJing dianJing;

	BdButtonClickListener(MDianJing mDianJing) {
        this.dianJing = mDianJing;
    }

	@Override
	public final void onClick(View view) {
		dianJing.toggleSortOrder(dianJing.zqgzData, dianJing.dayBdateContainer, 3, "BD", dianJing.weekBdateContainer, dianJing.monthBdateContainer);
	}
}

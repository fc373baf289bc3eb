/*
 * Passes zqgzData, the week container, 3 and "WB" to toggleSortOrder, with the day and month
 * containers as the last two arguments.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class WbButtonClickListener implements View.OnClickListener {
	final MDianJing dianJing;

	WbButtonClickListener(MDianJing mDianJing) {
        this.dianJing = mDianJing;
    }

	@Override
	public final void onClick(View view) {
		dianJing.toggleSortOrder(dianJing.zqgzData, dianJing.weekBdateContainer, 3, "WB", dianJing.dayBdateContainer, dianJing.monthBdateContainer);
	}
}

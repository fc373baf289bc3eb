/*
 * Passes zqgzData, the month container, 3 and "MB" to toggleSortOrder, with the day and week
 * containers as the last two arguments.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class MbButtonClickListener implements View.OnClickListener {
	final MDianJing dianJing;

    MbButtonClickListener(MDianJing mDianJing) {
        this.dianJing = mDianJing;
    }

	@Override
	public final void onClick(View view) {
		dianJing.toggleSortOrder(dianJing.zqgzData, dianJing.monthBdateContainer, 3, "MB", dianJing.dayBdateContainer, dianJing.weekBdateContainer);
	}
}

/*
 * Passes zxgzData, cpxContainer, 2 and "DN" to toggleSortOrder, with the report-date and b-date
 * containers as the last two arguments.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class DnButtonClickListener implements View.OnClickListener {
	final MDianJing dianJing;

	DnButtonClickListener(MDianJing mDianJing) {
        this.dianJing = mDianJing;
    }

	@Override
	public final void onClick(View view) {
		dianJing.toggleSortOrder(dianJing.zxgzData, dianJing.cpxContainer, 2, "DN", dianJing.reportDateContainer, dianJing.bDateContainer);
	}
}

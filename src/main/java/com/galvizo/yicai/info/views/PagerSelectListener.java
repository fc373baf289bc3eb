/*
 * Serves as the click handler for the pager block's tabs. It refreshes the detail table, records
 * the clicked view as the selected one, resets both tabs and then marks only the clicked view as
 * selected.
 */
package com.galvizo.yicai.info.views;

import android.view.View;

import com.galvizo.yicai.info.R;

final class PagerSelectListener implements View.OnClickListener {
    	
	final CBlockPager owner;
	
	PagerSelectListener(CBlockPager owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View arg0) {
		owner.updateDetailTable();
		owner.selectedView = arg0;
		owner.priceTabView.setSelected(false);
		owner.fiveLevelTabView.setSelected(false);
		// The arrow drawable always stays under the price tab and is cleared from the five-level
		// tab, whichever tab was clicked.
		owner.priceTabView
				.setCompoundDrawablesWithIntrinsicBounds(
						0,
						0,
						0,
						R.drawable.quote_select_arrow);
		owner.fiveLevelTabView
				.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, 0, 0);
		arg0.setSelected(true);
	}
}

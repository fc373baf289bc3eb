/*
 * Toggles the pager block between its price tab and its five-level tab by simulating a click on
 * the tab that is not selected. Index codes and small-cap stocks never toggle.
 */
package com.galvizo.yicai.info.views;

import android.view.View;

import com.galvizo.yicai.StockQuote;

final class PagerClickListener implements View.OnClickListener {
	
	final CBlockPager owner;

    PagerClickListener(CBlockPager owner) {
        this.owner = owner;
	}

	@Override
	public final void onClick(View arg0) {
		// A null quote does not block the toggle. Only a quote that is an index or a small-cap
		// stock returns early.
		if (owner.currentQuote != null) {
			if ((StockQuote
					.isIndexCode(owner.currentQuote.code))
					|| (owner.currentQuote
							.isSmallCapStock())) {
				return;
			}
		}
		if (owner.priceTabView != null
				&& owner.fiveLevelTabView != null) {
			// If the price tab is selected, the five-level tab is clicked. In every other case the
			// price tab is clicked.
			if (owner.selectedView
					.equals(owner.priceTabView)
					&& owner.fiveLevelTabView != null) {
				owner.fiveLevelTabView
						.performClick();
				return;
			}
			if (owner.priceTabView != null) {
				owner.priceTabView
						.performClick();
				return;
			}
		}
	}
}

/*
 * On a tab click, refreshes the pager's diff table, records the clicked view, and clears both tabs
 * before selecting the clicked one.
 */
package com.galvizo.yicai.info.views;

import android.view.View;

import com.galvizo.yicai.info.R;

final class PagerTabClickListener implements View.OnClickListener
{
	final CBlockPager pager;
	
	PagerTabClickListener(CBlockPager pager)
	{
		this.pager = pager;
	}
	
	public final void onClick(View v)
	{
		pager.updateDiffTable();
		pager.selectedView = v;
		pager.priceTabView.setSelected(false);
		pager.fiveLevelTabView.setSelected(false);
		// The arrow always goes on the five-level tab, whichever tab was clicked.
		pager.fiveLevelTabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.quote_select_arrow);
		pager.priceTabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		v.setSelected(true);
	}
}

/*
 * A dismiss listener holding the pager; its onDismiss is empty, so dismissing the dialog changes
 * no state.
 */
package com.galvizo.yicai.info.views;

import android.content.DialogInterface;

final class PagerFailureDismissListener implements DialogInterface.OnDismissListener
{
	final CBlockPager pager;
	
	PagerFailureDismissListener(CBlockPager pager)
	{
		this.pager = pager;
	}
	
	public final void onDismiss(DialogInterface d)
	{
	}
}

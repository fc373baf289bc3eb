/*
 * A dismiss listener holding the pager; its onDismiss is empty, so dismissing the dialog triggers
 * nothing.
 */
package com.galvizo.yicai.info.views;

import android.content.DialogInterface;

final class PagerMessageListDismissListener implements DialogInterface.OnDismissListener
{
	final CBlockPager pager;
	
	PagerMessageListDismissListener(CBlockPager pager)
	{
		this.pager = pager;
	}
	
	public final void onDismiss(DialogInterface d)
	{
	}
}

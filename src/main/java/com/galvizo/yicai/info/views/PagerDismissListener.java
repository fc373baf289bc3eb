/*
 * A dismiss listener bound to the pager whose onDismiss does nothing, so closing the dialog has no
 * side effect.
 */
package com.galvizo.yicai.info.views;

import android.content.DialogInterface;

final class PagerDismissListener implements DialogInterface.OnDismissListener
{
	final CBlockPager pager;
	
	PagerDismissListener(CBlockPager pager)
	{
		this.pager = pager;
	}
	
	public final void onDismiss(DialogInterface d)
	{
	}
}

/*
 * Click handler for the BengBeng close button: each click finishes the activity passed to its
 * constructor, ending that screen.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

//Listener of Close button
final class BengBengCloseListener implements View.OnClickListener
{
	final MStockInfoOfBengBeng activity;
	BengBengCloseListener(MStockInfoOfBengBeng activity){this.activity = activity;}

	@Override
	public final void onClick(View v)
	{
		this.activity.finish();
	}
}

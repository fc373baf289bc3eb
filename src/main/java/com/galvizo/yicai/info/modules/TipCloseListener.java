/*
 * Click handler for the tip close button: each click finishes the tip activity passed to its
 * constructor.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

//Listener of Close button
final class TipCloseListener implements View.OnClickListener
{
	final MTip activity;
	TipCloseListener(MTip activity){this.activity = activity;}

	@Override
	public final void onClick(View v)
	{
		this.activity.finish();
	}
}

/*
 * Click handler for the recommendation screen's close button: each click finishes the activity
 * passed to its constructor.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

//Listener of Close button
final class TuiJianCloseListener implements View.OnClickListener
{
	final MTuiJianAndTianJia activity;
	TuiJianCloseListener(MTuiJianAndTianJia activity){this.activity = activity;}

	@Override
	public final void onClick(View v)
	{
		this.activity.finish();
	}
}

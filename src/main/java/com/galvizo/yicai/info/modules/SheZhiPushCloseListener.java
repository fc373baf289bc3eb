/*
 * Click handler for the push settings close button: each click finishes the activity passed to its
 * constructor.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

//Listener of Close button
final class SheZhiPushCloseListener implements View.OnClickListener
{
	final MSheZhiPush activity;
	SheZhiPushCloseListener(MSheZhiPush activity){this.activity = activity;}

	@Override
	public final void onClick(View v)
	{
		this.activity.finish();
	}
}

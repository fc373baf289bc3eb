/*
 * Click handler for the settings index close button: each click finishes the activity passed to
 * its constructor.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

//Listener of Close button
final class SheZhiIndexCloseListener implements View.OnClickListener
{
	final MSheZhiIndex activity;
	SheZhiIndexCloseListener(MSheZhiIndex activity){this.activity = activity;}

	@Override
	public final void onClick(View v)
	{
		this.activity.finish();
	}
}

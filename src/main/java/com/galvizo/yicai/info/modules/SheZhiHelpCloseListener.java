/*
 * Click handler for the help close button: each click finishes the help activity passed to its
 * constructor.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

//Listener of Close button
final class SheZhiHelpCloseListener implements View.OnClickListener
{
	final MSheZhiHelp activity;
	SheZhiHelpCloseListener(MSheZhiHelp activity){this.activity = activity;}

	@Override
	public final void onClick(View v)
	{
		this.activity.finish();
	}
}

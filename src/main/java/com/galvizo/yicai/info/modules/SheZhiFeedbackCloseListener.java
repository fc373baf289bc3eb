/*
 * Click handler for the feedback close button: each click finishes the feedback activity passed to
 * its constructor.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

//Listener of Close button
final class SheZhiFeedbackCloseListener implements View.OnClickListener
{
	final MSheZhiFeedback activity;
	SheZhiFeedbackCloseListener(MSheZhiFeedback activity){this.activity = activity;}

	@Override
	public final void onClick(View v)
	{
		this.activity.finish();
	}
}

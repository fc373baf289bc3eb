package com.galvizo.yicai.info.modules;

import android.view.View;

final class SheZhiFeedbackSubmitListener implements View.OnClickListener
{
	final MSheZhiFeedback activity;
	SheZhiFeedbackSubmitListener(MSheZhiFeedback activity) {this.activity = activity;}

	@Override
	public final void onClick(View v)
	{
		// The feedback is sent only when checkContent reports true; otherwise the
		// click does nothing more.
		if(this.activity.checkContent())
			this.activity.sendFeedback();
	}
}

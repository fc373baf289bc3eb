package com.galvizo.yicai.info.modules;

import android.view.View;

final class SheZhiFeedbackSubmitListener implements View.OnClickListener
{
	final MSheZhiFeedback activity;
	SheZhiFeedbackSubmitListener(MSheZhiFeedback activity) {this.activity = activity;}

	@Override
	public final void onClick(View v)
	{
		// The network receiver is registered only when readCpuInfo reports true; otherwise the
		// click does nothing more.
		if(this.activity.readCpuInfo())
			this.activity.registerNetworkReceiver();
	}
}

package com.galvizo.yicai.info.modules;

import android.view.View;

import com.galvizo.yicai.AppConfig;

final class SheZhiHelpNextListener implements View.OnClickListener {
	final MSheZhiHelp activity;
	SheZhiHelpNextListener(MSheZhiHelp activity) {this.activity = activity;}

	@Override
	public final void onClick(View v)
	{
		// While firstUse is set, the flag is cleared and the version recorded before going home;
		// otherwise the screen just closes.
		if(AppConfig.firstUse)
		{
			// The flag is cleared first, so later exits take the plain finish branch.
			AppConfig.firstUse = false;
			AppConfig.savedVersion = this.activity.getAppVersion();
			
			this.activity.backToInfoHome();			
		}
		else
			this.activity.finish();
	}
}

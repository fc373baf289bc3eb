/*
 * Register-button handler: it marks first use as done, records the app version, opens the
 * registration screen flagged as coming from the guide, and closes help.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.view.View;

import com.galvizo.yicai.AppConfig;

final class SheZhiHelpRegisterListener implements View.OnClickListener {
	final MSheZhiHelp activity;
	SheZhiHelpRegisterListener(MSheZhiHelp activity) {this.activity = activity;}

	@Override
	public final void onClick(View v)
	{
		AppConfig.firstUse = false;
		AppConfig.savedVersion = this.activity.getAppVersion();
		
		Intent intent = new Intent(this.activity, MRegistNew.class);
		intent.putExtra("isFromGuid", true);
		this.activity.startActivity(intent);
		this.activity.finish();
	}
}

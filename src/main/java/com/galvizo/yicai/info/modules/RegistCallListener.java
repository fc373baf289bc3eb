/*
 * Click handler that calls AppConfig.sendRegisterSms with the registration activity.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

import com.galvizo.yicai.AppConfig;

final class RegistCallListener implements View.OnClickListener {
	final MRegist activity;

	RegistCallListener(final MRegist mRegist) {
		this.activity = mRegist;
	}

	@Override
	public final void onClick(final View v) {
		AppConfig.sendRegisterSms(activity);
	}
}

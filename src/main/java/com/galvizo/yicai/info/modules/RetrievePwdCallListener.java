/*
 * Click handler that calls AppConfig.sendRegisterSms with the retrieve-password activity, the same
 * call the registration call button makes.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

import com.galvizo.yicai.AppConfig;

final class RetrievePwdCallListener implements View.OnClickListener {
	final MRetrievePwd activity;

	RetrievePwdCallListener(final MRetrievePwd retrievePwd) {
		this.activity = retrievePwd;
	}

	@Override
	public final void onClick(final View v) {
		AppConfig.sendRegisterSms(activity);
	}
}

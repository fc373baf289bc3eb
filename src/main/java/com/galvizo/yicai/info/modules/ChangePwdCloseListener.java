/*
 * Click listener that finishes the MChangePwd activity it holds, leaving the password screen.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class ChangePwdCloseListener implements View.OnClickListener {
	final MChangePwd pwd;
	ChangePwdCloseListener(MChangePwd m) {
		pwd = m;
	}
	@Override
	public final void onClick(View v) {
			pwd.finish();
	}
}

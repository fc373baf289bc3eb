package com.galvizo.yicai.info.modules;

import android.view.View;

import com.galvizo.yicai.AppConfig;

/**
 * Submits only when validateInput returns true. The user name is empty when no
 * sessionManager exists.
 */
final class ChangePwdSubmitListener implements View.OnClickListener {
	final MChangePwd pwd;
	ChangePwdSubmitListener(MChangePwd m) {
		pwd = m;
	}
	@Override
	public final void onClick(View v) {
			if (pwd.validateInput()) {
				String token = (AppConfig.sessionManager == null) ? "" : AppConfig.sessionManager.getSessionId();
				String oldPwd = pwd.oldPasswordField.getText().toString();
				String newPwd = pwd.newPasswordField.getText().toString();
				pwd.submitChangePwd(token, oldPwd, newPwd);
			}
	}
}

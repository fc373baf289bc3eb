/*
 * Checks the login form and starts a login. In account mode, as isAccountTarget decides, the login
 * stops with an alert if the account is empty, is not 11 characters long, or has an empty
 * password. In the other mode, a single empty field is rejected, but two empty fields are let
 * through. Input that passes shows a progress indicator, records the name and calls login with the
 * device id.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

import com.galvizo.yicai.AppConfig;

final class LoginButtonListener implements View.OnClickListener {
    final MLogin login;

    LoginButtonListener(MLogin parent) {
        login = parent;
    }

    @Override
    public final void onClick(View view) {
        String accountName = login.usernameEdit.getText().toString();
        String password = login.passwordEdit.getText().toString();

        if (MLogin.isAccountTarget(login)) {
            if (accountName.length() == 0) {
                login.showSimpleAlert("温馨提示", "用户账号不能为空，请重新输入！", "确定");
                return;
            } else if (accountName.length() != 11) {
                login.showSimpleAlert("温馨提示", "用户账号长度不正确，应为11位，请重新输入！", "确定");
                return;
            } else if (password.length() == 0) {
                login.showSimpleAlert("温馨提示", "用户密码不能为空，请重新输入！", "确定");
                return;
            }
        } else {
            // With both fields empty, none of these three checks fires, so a login goes ahead with
            // an empty account and password. A non-empty password still needs an 11-character
            // account.
            if (accountName.length() == 0 && password.length() != 0) {
                login.showSimpleAlert("温馨提示", "用户账号不能为空，请重新输入！", "确定");
                return;
            } else if (accountName.length() != 0
                    && password.length() == 0) {
                login.showSimpleAlert("温馨提示", "用户密码不能为空，请重新输入！", "确定");
                return;
            } else if (password.length() != 0
                    && accountName.length() != 11) {
                login.showSimpleAlert("温馨提示", "用户账号长度不正确，应为11位，请重新输入！", "确定");
                return;
            }
        }

        login.showDefaultProgress();
        login.loginName = accountName;
        // When the user differs from the last one, LoginTask clears all cached data in the
        // background. execute does not block, so login is called without waiting for the clearing
        // to finish.
        if (!accountName.equals(AppConfig.lastUserName)) {
            (new LoginTask(login)).execute();
        }
        login.login(accountName, password, login.getPhoneDeviceId());
    }
}

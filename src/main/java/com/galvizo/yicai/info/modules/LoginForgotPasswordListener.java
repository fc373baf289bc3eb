/*
 * Opens the MQueryPassword screen when the forgot-password control is clicked, and leaves the
 * login screen on the back stack.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.view.View;

final class LoginForgotPasswordListener implements View.OnClickListener {
    final MLogin login;

    LoginForgotPasswordListener(MLogin parent) {
        login = parent;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(login, MQueryPassword.class);
        login.startActivity(intent);
    }
}

/*
 * Runs the login screen's clearAllCache off the main thread. It takes no parameters, reports no
 * progress and returns null.
 */
package com.galvizo.yicai.info.modules;

import android.os.AsyncTask;

final class LoginTask extends
        AsyncTask<Object, Object, Object> {
    final MLogin login;

    LoginTask(MLogin parent) {
        login = parent;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        login.clearAllCache();
        return null;
    }
}

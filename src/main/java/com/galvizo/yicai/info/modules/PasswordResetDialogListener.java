/*
 * Dialog button handler that opens the login screen through openLogin, then finishes the password
 * settings screen so back does not return to it.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;

final class PasswordResetDialogListener implements
        DialogInterface.OnClickListener {
    final MPasswordSettings settings;

    PasswordResetDialogListener(MPasswordSettings parent) {
        settings = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        settings.openLogin();
        settings.finish();
    }
}

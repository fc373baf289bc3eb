/*
 * Dialog button handler on the password settings screen that starts MQueryPassword through an
 * explicit Intent. It does not finish the settings screen, so that screen stays on the back stack
 * beneath the new one.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;
import android.content.Intent;

final class QueryPasswordDialogListener implements
        DialogInterface.OnClickListener {
    final MPasswordSettings settings;

    QueryPasswordDialogListener(MPasswordSettings parent) {
        settings = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setClass(settings,
                MQueryPassword.class);
        settings.startActivity(intent);
    }
}

/*
 * Dialog button handler that turns off the owner's warnOnMobile flag, closes the dialog and calls
 * playWithNetworkCheck again with the title, message and index captured at construction.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;

final class RetryDialogListener implements DialogInterface.OnClickListener {
    final MPeiXunFuWu owner;
    final String title;
    final String message;
    final int index;

    RetryDialogListener(MPeiXunFuWu parent, String t, String m, int i) {
        owner = parent;
        title = t;
        message = m;
        index = i;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.warnOnMobile = false;
        dialog.dismiss();
        MPeiXunFuWu.playWithNetworkCheck(owner, title, message, index);
    }
}

/*
 * Dialog button listener whose click only dismisses the dialog that raised it, whichever button
 * was pressed.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;

final class PeiXunDismissDialogListener implements DialogInterface.OnClickListener {
    final MPeiXunFuWu owner;

    PeiXunDismissDialogListener(MPeiXunFuWu parent) {
        owner = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

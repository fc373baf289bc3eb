/*
 * Dialog button handler that only dismisses the dialog it was clicked in; the stored owner
 * activity is kept but not read here.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final MPeiXunFuWu owner;

    CancelDialogListener(MPeiXunFuWu parent) {
        owner = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

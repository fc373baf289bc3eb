/*
 * Dialog button handler that dismisses the dialog it belongs to, whichever button was pressed.
 */
package com.galvizo.yicai.info;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

    final YiCaiInfo info;

    DialogDismissListener(YiCaiInfo info) {
        this.info = info;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

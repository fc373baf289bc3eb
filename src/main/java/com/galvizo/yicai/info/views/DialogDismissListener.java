/*
 * Dialog button handler that dismisses the dialog, whichever button index was pressed.
 */
package com.galvizo.yicai.info.views;

import android.content.DialogInterface;

/**
 * 关闭对话框操作回调类
 * 
 */
final class DialogDismissListener implements DialogInterface.OnClickListener{
    final CBlockSystemRecharge owner;

    DialogDismissListener(CBlockSystemRecharge v) {
        owner = v;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        // A null dialog is ignored.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}

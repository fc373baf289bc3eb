/*
 * Dialog button handler that only dismisses the dialog it is attached to, whichever button index
 * is passed.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;

/**
 * [窗口部件]dialog关闭事件监听
 * 
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
    final MBaseModule owner;

    DismissDialogListener(final MBaseModule owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}

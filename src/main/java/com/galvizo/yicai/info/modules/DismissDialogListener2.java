package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final MPeiXunFuWu owner;

    DismissDialogListener2(MPeiXunFuWu parent) {
        owner = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

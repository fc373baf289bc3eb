/*
 * When the download progress dialog is cancelled, this handler sets the module's isDownloading
 * flag, dismisses the stored dialog and posts message 3 to the module's UI handler.
 */
package com.galvizo.yicai.info.modules;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Message;

final class DownloadCancelListener implements
        DialogInterface.OnCancelListener {
    final MBaseModule module;
    final ProgressDialog dialog;

    DownloadCancelListener(MBaseModule parent, ProgressDialog progress) {
        module = parent;
        dialog = progress;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        module.isDownloading = true;
        this.dialog.dismiss();

        // The message is built by hand, and its what code 3 is read by the module's uiHandler.
        Message m = new Message();
        m.what = 3;
        module.uiHandler.sendMessage(m);
    }
}

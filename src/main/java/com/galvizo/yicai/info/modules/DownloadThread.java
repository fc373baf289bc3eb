/*
 * Background worker for an upgrade download. It asks the module to download the text held in the
 * shared upgrade info into the given progress dialog, then installs the file it gets back. Each
 * failure path posts message 2 to the module's UI handler after dismissing the dialog: a null
 * file, an IOException or an interrupted sleep.
 */
package com.galvizo.yicai.info.modules;

import android.app.ProgressDialog;
import android.os.Message;

import java.io.File;
import java.io.IOException;

final class DownloadThread extends Thread {
    final MBaseModule module;
    final ProgressDialog dialog;

    DownloadThread(MBaseModule parent, ProgressDialog progress) {
        super();
        module = parent;
        dialog = progress;
    }

    @Override
    public final void run() {
        // 开始下载
        try {
            File apkFile = module.downloadFile(MBaseModule.upgradeInfo.getText(), dialog);
            if (apkFile != null) {
                // After a successful download it waits three seconds before closing the dialog and
                // starting the install, and an interrupt during this wait is treated as a failure.
                sleep(3000L);
                dialog.dismiss();// 结束掉进度条对话框
                module.installApk(apkFile);
            } else {
                dialog.dismiss();
                Message m = new Message();
                m.what = 2;
                module.uiHandler.sendMessage(m);
            }
        } catch (IOException e) {
            dialog.dismiss();// 结束掉进度条对话框
            Message m = new Message();
            m.what = 2;
            module.uiHandler.sendMessage(m);
        } catch (InterruptedException e) {
            dialog.dismiss();// 结束掉进度条对话框
            Message m = new Message();
            m.what = 2;
            module.uiHandler.sendMessage(m);
        }
    }
}

/*
 * Handler that acts on upgrade messages for a base module by their what code. Code 0 starts the
 * download, and code 1 reports failed update info and moves on to login or the main screen. Code 2
 * handles a failed direct install, and code 3 cancels the download. Other codes are ignored.
 */
package com.galvizo.yicai.info.modules;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galvizo.yicai.main.CStockHome;

final class UpgradeMessageHandler extends Handler {
    final MBaseModule module;

    UpgradeMessageHandler(MBaseModule mBaseModule) {
        super();
        this.module = mBaseModule;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        case 2:
            // For code 2, a set isDownloading flag is only cleared. Otherwise a toast announces a
            // web download and openUpgradeUrl runs.
            if (module.isDownloading) {
                module.isDownloading = false;
                return;
            } else {
                Toast.makeText(module, "直接安装出现问题, 正在启用网页下载...", Toast.LENGTH_LONG).show();
                module.openUpgradeUrl();
                return;
            }
        case 3:
            // The connection is disconnected only if one exists; the cancel toast shows either
            // way.
            if (module.downloadConnection != null) {
                module.downloadConnection.disconnect();
            }
            Toast.makeText(module, "下载已被取消......", Toast.LENGTH_LONG).show();
            return;
        case 1:
            Toast.makeText(module, "获取服务器更新信息失败", Toast.LENGTH_LONG).show();
            CStockHome.instance.loginOrOpenMain();
            return;
        case 0:
            module.downloadUpgrade();
            return;
        default:
            return;
        }
    }
}

/*
 * Dismiss handler that clears AppConfig.platformCfgC whenever the popup closes. While
 * AppConfig.isLocked is set, it also calls readCpuInfo on the top activity, but only when that
 * activity is an MDuJia or an MHuoXian.
 */
package com.galvizo.yicai.info;

import android.app.Activity;
import android.widget.PopupWindow;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.modules.MDuJia;
import com.galvizo.yicai.info.modules.MHuoXian;

final class PopupDismissListener implements PopupWindow.OnDismissListener {

    final YiCaiInfo info;

    PopupDismissListener(YiCaiInfo info) {
        this.info = info;
    }

    @Override
    public final void onDismiss() {
        AppConfig.platformCfgC = null;
        if (AppConfig.isLocked) {
            Activity topActivity = info.getCurrentActivity();
            // Any other top activity, or null, matches neither instanceof test and is left alone.
            if (topActivity instanceof MDuJia) {
                ((MDuJia) topActivity).readCpuInfo();
            } else if (topActivity instanceof MHuoXian) {
                ((MHuoXian) topActivity).readCpuInfo();
            }
        }
    }
}

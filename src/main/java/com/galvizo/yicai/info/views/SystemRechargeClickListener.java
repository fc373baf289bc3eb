/*
 * Click handler that passes the owning CBlockSystemRecharge to its static submitRecharge, whatever
 * view was clicked.
 */
package com.galvizo.yicai.info.views;

import android.view.View;

/**
 * 系统充值按钮鼠标单击事件监听器处理类
 * 
 */
final class SystemRechargeClickListener implements View.OnClickListener {
    final CBlockSystemRecharge owner;

    SystemRechargeClickListener(CBlockSystemRecharge v) {
        owner = v;
    }

    @Override
    public void onClick(View v) {
        CBlockSystemRecharge.submitRecharge(owner);
    }

}

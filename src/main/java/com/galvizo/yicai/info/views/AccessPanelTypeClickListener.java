/*
 * Click handler whose action depends on the owning panel's panelType. Only types 0 and 1 act, and
 * each picks its own fixed label for the book activity.
 */
package com.galvizo.yicai.info.views;

import android.view.View;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.modules.MBaseModule;

/**
 * AccessPanelType 单击事件处理类
 * 
 */
final class AccessPanelTypeClickListener implements View.OnClickListener {
    final VAccessPanel owner;
    
    AccessPanelTypeClickListener(VAccessPanel v) {
        owner = v;
    }

    @Override
    public void onClick(View v) {
        String msg = null;
        // Any other panelType leaves msg null, so the click does nothing.
        if (owner.panelType == 0) {
            msg = "\u72ec\u5bb6";
        } else if (owner.panelType == 1) {
            msg = "\u706b\u7ebf";
        }

        if (msg != null) {
            // When this product check passes, the label is not used and the context is cast to
            // MBaseModule to open login target 1.
            if (AppConfig.isProductTwelve()) {
                ((MBaseModule)owner.getContext()).openLoginTarget(1);
            } else {
                AppConfig.openBookActivity(owner.getContext(), msg, owner.getResources().getString(R.string.info_shezhi_book_btnlbl));
            }
        }
    }

}

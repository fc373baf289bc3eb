/*
 * Close handler for the tip popup that first resets the tab bar to its first tab and then
 * dismisses the popup, skipping either step when its field is null.
 */
package com.galvizo.yicai.info;

import android.view.View;

final class PopupCloseListener implements View.OnClickListener {

    final YiCaiInfo info;

    PopupCloseListener(YiCaiInfo i) {
        this.info = i;
    }

    @Override
    public final void onClick(View v) {
        if (info.tabBar != null) {
            info.tabBar.selectTab(0);
        }
        if (info.tipPopup != null) {
            info.tipPopup.dismiss();
        }
    }
}

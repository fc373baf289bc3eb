/*
 * Click handler that dismisses the info screen's tip popup if one exists, without touching the tab
 * bar.
 */
package com.galvizo.yicai.info;

import android.view.View;

final class PopupDismissClickListener implements View.OnClickListener {

    final YiCaiInfo info;

    PopupDismissClickListener(YiCaiInfo info) {
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        if (info.tipPopup != null) {
            info.tipPopup.dismiss();
        }
    }
}

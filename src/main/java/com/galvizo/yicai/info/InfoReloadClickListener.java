/*
 * Click handler that sends the info screen to its login flow by calling openLogin on the held
 * YiCaiInfo.
 */
package com.galvizo.yicai.info;

import android.view.View;

final class InfoReloadClickListener implements View.OnClickListener {

    final YiCaiInfo info;

    InfoReloadClickListener(YiCaiInfo info) {
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        info.openLogin();
    }
}

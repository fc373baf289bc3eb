/*
 * Click handler on the shake screen that branches on the product. On product twelve it opens login
 * target 1. Otherwise it opens the book activity labelled "点睛" with the configured book button
 * label.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

import com.galvizo.yicai.info.R;

final class OpenAccountClickListener implements View.OnClickListener {
    final MDianJingShake shake;

    OpenAccountClickListener(MDianJingShake mDianJingShake) {
        super();
        this.shake = mDianJingShake;
    }

    @Override
    public final void onClick(View view) {
        if (com.galvizo.yicai.AppConfig.isProductTwelve()) {
            shake.openLoginTarget(1);
        } else {
            com.galvizo.yicai.AppConfig.openBookActivity(shake, "点睛", shake.getResources().getString(R.string.info_shezhi_book_btnlbl));
        }
    }
}

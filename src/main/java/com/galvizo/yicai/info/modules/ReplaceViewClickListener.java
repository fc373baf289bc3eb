/*
 * Click handler for the shake result view that opens whatever the last shake produced.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

import com.galvizo.yicai.info.R;

final class ReplaceViewClickListener implements View.OnClickListener {
    final MDianJingShake shake;

    ReplaceViewClickListener(MDianJingShake mDianJingShake) {
        super();
        this.shake = mDianJingShake;
    }

    @Override
    public final void onClick(View view) {
        // Clicks are ignored while a shake response is pending. News items come first, then a
        // stock code and name pair. With neither, the user goes to booking or, on product twelve,
        // to login target 1.
        if (!shake.waitingResponse) {
            if (shake.infoItems != null && shake.infoItems.size() > 0) {
                MDianJingShake.openNewsDetail(shake,shake.infoItems);
            } else if (shake.stockCodeAndName != null && shake.stockCodeAndName[0] != null && shake.stockCodeAndName[1] != null) {
                // An empty code is skipped. A code that is not a number makes Integer.parseInt
                // throw NumberFormatException.
                if (!shake.stockCodeAndName[0].equals("")) {
                    int code = Integer.parseInt(shake.stockCodeAndName[0]);
                    MDianJingShake.openQuote(shake,code, shake.stockCodeAndName[1]);
                }
            } else if (!com.galvizo.yicai.AppConfig.isProductTwelve()) {
                com.galvizo.yicai.AppConfig.openBookActivity(shake, "点睛", shake.getResources().getString(R.string.info_shezhi_book_btnlbl));
            } else {
                shake.openLoginTarget(1);
            }
        }
    }
}

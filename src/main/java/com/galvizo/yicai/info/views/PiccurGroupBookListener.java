/*
 * Click handler for the order button that opens the book activity from the owner's context with no
 * label and the button text resource string.
 */
package com.galvizo.yicai.info.views;

import android.view.View;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.R;

/**
 * 订购按钮单击事件处理类
 * 
 */
final class PiccurGroupBookListener implements View.OnClickListener {
    final CBlockPiccurGroup owner;

    PiccurGroupBookListener(CBlockPiccurGroup v) {
        owner = v;
    }

    @Override
    public void onClick(View v) {
        AppConfig.openBookActivity(owner.getContext(), null, owner.getResources().getString(R.string.info_shezhi_book_btnlbl));
    }

}

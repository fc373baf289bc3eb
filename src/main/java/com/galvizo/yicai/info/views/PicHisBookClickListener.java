/*
 * Click handler for the order button in the picture-history popup. It closes the owner's
 * overdatePopup if there is one, then opens the book activity with no label and the button text
 * resource.
 */
package com.galvizo.yicai.info.views;

import android.view.View;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.R;

/**
 * 弹窗内订购按钮单击事件处理类
 * 
 */
final class PicHisBookClickListener implements View.OnClickListener { 
    final CBlockPicHis owner;

    PicHisBookClickListener(CBlockPicHis v) {
        owner = v;
    }

    @Override
    public void onClick(View v) {
        if (owner.overdatePopup != null) {
            owner.overdatePopup.dismiss();
        }
        AppConfig.openBookActivity(owner.getContext(), null, owner.getResources().getString(R.string.info_shezhi_book_btnlbl));
    }

}

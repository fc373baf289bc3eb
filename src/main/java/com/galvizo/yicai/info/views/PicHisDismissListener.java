/*
 * Click handler that dismisses the owning CBlockPicHis's overdatePopup.
 */
package com.galvizo.yicai.info.views;

import android.view.View;

/**
 * 图形历史弹窗关闭事件监听处理类
 * 
 */
final class PicHisDismissListener implements View.OnClickListener {
    final CBlockPicHis owner;    
    
    PicHisDismissListener(CBlockPicHis v) {
        owner = v;
    }

    @Override
    public void onClick(View v) {
        // overdatePopup must be non-null when this runs.
        owner.overdatePopup.dismiss();
    }

}

/*
 * Tab click handler that jumps the pager to page 0 without animation, makes the tab view visible
 * if it was hidden, and asks the owner to show its popup for the clicked view.
 */
package com.galvizo.yicai.info.views;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 多页图形历史查询页面零单击事件处理类
 * 
 */
final class PicHisPageZeroClickListener implements View.OnClickListener {
    final ViewPager pager;
    final CBlockPicHis owner;
    final View tabView;

    PicHisPageZeroClickListener(CBlockPicHis v,
            ViewPager v2,
            View v3) {
        owner = v;
        pager = v2;
        tabView = v3;
    }

    @Override
    public void onClick(View v) {
        // A null pager makes the whole click a no-op, including the popup.
        if (pager != null) {
            pager.setCurrentItem(0, false);
            if (tabView != null && tabView.getVisibility() != View.VISIBLE) {
                tabView.setVisibility(View.VISIBLE);
            }
            owner.showOverdatePopup(v);
        }
    }

}

/*
 * Tab click handler that jumps the pager to page 2 without animation, makes the tab view visible
 * if it was hidden, and asks the owner to show its popup for the clicked view.
 */
package com.galvizo.yicai.info.views;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 多页图形历史查询页面二单击事件处理类
 * 
 */
final class PicHisPageTwoClickListener implements View.OnClickListener {
    final ViewPager pager;
    final CBlockPicHis owner;
    final View tabView;

    PicHisPageTwoClickListener(CBlockPicHis v,
            ViewPager v2,
            View v3) {
        owner = v;
        pager = v2;
        tabView = v3;
    }

    @Override
    public void onClick(View v) {
        // Without a pager neither the page change nor the popup happens.
        if (pager != null) {
            pager.setCurrentItem(2, false);
            if (tabView != null && tabView.getVisibility() != View.VISIBLE) {
                tabView.setVisibility(View.VISIBLE);
            }
            owner.showOverdatePopup(v);
        }
    }

}

/*
 * Page listener that keeps the owner's tab buttons in step with the pager by passing each selected
 * page index to CBlockPicHis.selectTabButton. Scroll events and state changes are ignored.
 */
package com.galvizo.yicai.info.views;

import android.support.v4.view.ViewPager;

/**
 * 多页图形历史查询页集监听处理类
 * 
 */
final class PicHisPageListener implements ViewPager.OnPageChangeListener {
    final CBlockPicHis owner;

    PicHisPageListener(CBlockPicHis v) {
        owner = v;
    }

    @Override
    public void onPageSelected(int position) {
        final int pageIdx = position;
        CBlockPicHis.selectTabButton(owner, pageIdx);
    }

    @Override
    public void onPageScrolled(int position, float v2, int v3) {
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

}

/*
 * Click handler that moves one of two dianjing pagers back by one item: direction 0 drives
 * hyjlPager and direction 1 drives zdggPager.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

import com.galvizo.yicai.ctrl.ymViewPager;

/**
 * Listener that moves a viewpager to the previous page on click.
 */
final class PrevClickListener implements View.OnClickListener {
    final MDianJing dianJing;
    final int direction;

    PrevClickListener(MDianJing mDianJing, int mode) {
        this.dianJing = mDianJing;
        this.direction = mode;
    }

    @Override
    public final void onClick(View view) {
    	if (this.direction == 0) {
			if (dianJing.hyjlPager == null) {
				return;
			}

			final int currItem = dianJing.hyjlPager.getCurrentItem();
			final int next = currItem - 1;
			// From item 0 the pager wraps to the last entry instead. hyjlPager is sized by
			// xxzlList, so with 4 entries it jumps to item 3.
			if (next >= 0) {
				dianJing.hyjlPager.setCurrentItem(next);
			} else {
    			int i = 0;
    			if (dianJing.xxzlList != null) {
    				i = dianJing.xxzlList.size();
				}
    			// A null or empty list leaves the pager where it is.
    			if (i > 0) {
    				ymViewPager pager = dianJing.hyjlPager;
    				pager.setCurrentItem(i - 1);
				}
			}
    	}

        // zdggPager wraps the same way but is sized by zdggList; a null pager skips this block.
        if (this.direction == 1 && dianJing.zdggPager != null) {
    		final int currItem = dianJing.zdggPager.getCurrentItem();
    		final int next = currItem - 1;
    		if (next >= 0) {
    			dianJing.zdggPager.setCurrentItem(next);
    		} else {
    			int i = 0;
    			if (dianJing.zdggList != null) {
    				i = dianJing.zdggList.size();
    			}
    			if (i > 0) {
    				ymViewPager pager = dianJing.zdggPager;
    				pager.setCurrentItem(i - 1);
    			}
    		}
    	}
    }
}

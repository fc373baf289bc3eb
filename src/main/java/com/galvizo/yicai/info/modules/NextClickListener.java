/*
 * Click handler that moves one of the dianjing screen's two pagers forward by one item: direction
 * 0 drives hyjlPager and direction 1 drives zdggPager.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

/**
 * Listener that advances a viewpager to the next page on click.
 */
final class NextClickListener implements View.OnClickListener {
    final MDianJing dianJing;
    final int direction;

    NextClickListener(MDianJing mDianJing, int mode) {
        this.dianJing = mDianJing;
        this.direction = mode;
    }

    @Override
    public final void onClick(View view) {
    	// A null pager makes the click a no-op, and any other direction value does nothing.
    	if (this.direction == 0) {
    		if (dianJing.hyjlPager == null) {
    			return;
    		}
    		final int currItem = dianJing.hyjlPager.getCurrentItem();
    		final int next = currItem + 1;

    		dianJing.hyjlPager.setCurrentItem(next);
    	}

        if (this.direction == 1) {
    		if (dianJing.zdggPager != null) {
    			final int currItem = dianJing.zdggPager.getCurrentItem();
    			final int next = currItem + 1;
    			dianJing.zdggPager.setCurrentItem(next);
    		}
    	}
    }
}

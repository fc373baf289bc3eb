package com.galvizo.yicai.info.modules;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.galvizo.yicai.ValueProvider;

import java.util.List;

/**
 * Simple adapter to provide a never-ending number of views in a ViewPager.
 */
public final class LoopPagerAdapter extends PagerAdapter implements ValueProvider {
    final MDianJing dianJing;

    protected List pages = null;

    public LoopPagerAdapter(MDianJing mDianJing, List pages) {
        super();
        this.dianJing = mDianJing;
        this.pages = pages;
    }

    /**
     * Returns a large number so that the view pager can be scrolled forward
     * and backward almost endlessly.
     */
    @Override
    public final int getCount() {
        // This is 2^30 - 1, about half of Integer.MAX_VALUE, so a pager started mid-range can move
        // far both ways.
        return 1073741823;
    }

    /**
     * Returns the real number of pages.
     */
    @Override
    public final int getValue() {
        return pages.size();
    }

    /**
     * Mods the page index by the number of pages to avoid an
     * IndexOutOfBounds exception
     */
    @Override
    public final Object instantiateItem(View container, int position) {
        // addView throws if the page already has a parent; since destroyItem never detaches
        // pages, that error is swallowed.
        try {
            ((ViewPager) container).addView((View) pages.get(position% pages.size()), 0);
        } catch (Exception e) {
        }

        // Example: with 3 pages, position 7 maps to page 1. An empty list throws
        // ArithmeticException here.
        return pages.get(position% pages.size());
    }

    // Pages stay attached to the pager.
    @Override
    public final void destroyItem(View container, int position, Object object) {
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // Matches because instantiation returns the page view itself.
        return view == obj;
    }
}

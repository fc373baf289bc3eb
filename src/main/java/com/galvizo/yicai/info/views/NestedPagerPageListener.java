/*
 * Page-change listener for CNestedViewPager that forwards events to an optional delegate. When
 * pendingState is 1 it also keeps the carousel's books. It records the scroll offset while
 * dragging, and on the first scroll after a change into settling it compares offsets to pick
 * direction -1 or 1. When the pager comes to rest off slot 1, savedItem steps one page that way
 * with wraparound, lastPosition keeps the old value for destroyItem, and the pager snaps back to
 * slot 1 and notifies the adapter wrapper.
 */
package com.galvizo.yicai.info.views;

import android.support.v4.view.ViewPager;

/**
 * 页面集监听处理类
 * 
 */
final class NestedPagerPageListener implements ViewPager.OnPageChangeListener {
    final CNestedViewPager owner;
    /**
     * Optional listener that receives every event, with positions already mapped to real indices
     * in mode 1.
     */
    ViewPager.OnPageChangeListener delegate = null;

    NestedPagerPageListener(CNestedViewPager v) {
        owner = v;
    }

    @Override
    public void onPageSelected(int position) {
        // In mode 1 it reports only while idle, and reports owner.savedItem.
        if (owner.pendingState == 1) {
            if (owner.scrollState != ViewPager.SCROLL_STATE_IDLE) {
                return;
            }
            position = owner.savedItem;
        }
        if (delegate != null) {
            delegate.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
        if (owner.scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
            // Only the drag phase updates pageOffset, so during settling it holds the last offset
            // from the drag.
            owner.pageOffset = v; 
        }
        if (owner.pendingState == 1) {
            if (owner.needsLayout) {
                owner.needsLayout = false;
                if (owner.scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                    // Example: a drag left at offset 0.7 that settles through 0.9 gives 0.7 - 0.9
                    // < 0, so direction 1. One that settles back through 0.2 gives direction -1.
                    if (owner.pageOffset - v> 0) {
                        owner.direction = -1; 
                    } else {
                        owner.direction = 1;
                    }
                }
            }
            i -= 1;
            i += owner.savedItem;
            // The wrapped adapter is read directly, so in mode 1 adapterWrapper and its wrapped
            // adapter must both be set.
            int count = owner.adapterWrapper.getWrapped().getCount();
            if (i < 0) {
                i += count;
            } else if (i >= count) {
                i %= count;
            }
        }
        if (delegate != null) {
            delegate.onPageScrolled(i, v, i2);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {    
        if (owner.pendingState == 1) {
            // needsLayout is true only on a real change of state. A repeated report of the same
            // state leaves it false.
            owner.needsLayout = (state != owner.scrollState);
            owner.scrollState = state;
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // savedItem steps only on a fresh change to idle while the pager rests on slot 0
                // or 2. Coming to rest on slot 1 means the real page did not change.
                if (owner.needsLayout && owner.getCurrentItem() != 1) {
                    owner.lastPosition = owner.savedItem;
                    if (owner.direction == -1) {
                        -- owner.savedItem;
                        if (owner.savedItem < 0) {
                            // Example with 5 pages: stepping back from 0 gives 4, and stepping
                            // forward from 4 gives 0.
                            owner.savedItem = owner.adapterWrapper.getWrapped().getCount() - 1;
                        }
                    } else if (owner.direction == 1) {
                        ++ owner.savedItem;
                        if (owner.savedItem >= owner.adapterWrapper.getWrapped().getCount()) {
                            owner.savedItem = 0;
                        }
                    }
                }
                // Both values reset on every idle, so the next gesture starts with no direction.
                owner.needsLayout = false;
                owner.direction = 0;
                if (owner.getCurrentItem() != 1) {
                    // Recentres on slot 1 without animation, then calls notifyDataSetChanged so the slots rebuild
                    // around the new position.
                    owner.setCurrentItem(1, false);
                    owner.adapterWrapper.notifyDataSetChanged();
                }
            }
        }
        if (delegate != null) {
            // The delegate receives every state; in mode 1 it gets it after the bookkeeping above.
            delegate.onPageScrollStateChanged(state);
        }
    }

}

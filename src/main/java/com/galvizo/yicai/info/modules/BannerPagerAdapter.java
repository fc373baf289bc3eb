/*
 * Pager adapter for the owner's rotating banner. It reports the owner's pageCount as its size, not
 * the number of page views. It maps each pager position onto the shared page-view list by modulo,
 * so pageCount can be larger than that list.
 */
package com.galvizo.yicai.info.modules;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.galvizo.yicai.ValueProvider;

import java.util.List;

final class BannerPagerAdapter extends android.support.v4.view.PagerAdapter implements ValueProvider {
    final MDuJia owner;

    protected List<View> pageViews = null;

    public BannerPagerAdapter(final MDuJia owner, final List<View> listViews) {
        super();
        this.owner = owner;
        pageViews = listViews;
    }

    /**
     * 总页数 ，轮播视图页数
     */
    @Override
    public final int getCount() {
        return owner.pageCount;
    }

    @Override
    public final Object instantiateItem(final View view, final int arg1) {
        // Positions wrap onto the view list: with three views, position 4 uses view 4 % 3 = 1. Any
        // exception from addView is ignored and the view is still returned. An empty list makes
        // the modulo throw.
        try {
            // 在选择新的当前项,将原来的View添加
            ((ViewPager) view).addView(pageViews.get(arg1 % pageViews.size()),
                    0);
        } catch (Exception e) {
        }
        return pageViews.get(arg1 % pageViews.size());
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object obj) {
        return view == obj;
    }

    @Override
    public final void destroyItem(final View view, final int position, final Object object) {
    }

    @Override
    public final int getValue() {
        return owner.pageCount;
    }
}

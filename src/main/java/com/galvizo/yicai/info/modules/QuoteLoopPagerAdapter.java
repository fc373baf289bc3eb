/*
 * Pager adapter for the quote screen that loops a fixed set of CBlockPager views over an
 * effectively endless range of positions. Each position maps to a view by position modulo the view
 * count and to a goods entry by wrapIndex. Several positions therefore share one view, which is
 * bound again to a goods id and name each time it is instantiated.
 */
package com.galvizo.yicai.info.modules;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.galvizo.yicai.info.views.CBlockPager;

import java.util.List;

final class QuoteLoopPagerAdapter extends PagerAdapter {
    final MDianJingQuote quote;

    protected List pages;

    public QuoteLoopPagerAdapter(MDianJingQuote mDianJingQuote, List list) {
        super();
        this.pages = null;
        this.quote = mDianJingQuote;
        this.pages = list;
    }

    @Override
    public final int getCount() {
        // Integer.MAX_VALUE positions let swiping continue long past the real goods count.
        return Integer.MAX_VALUE;
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        // If the view is still attached, addView throws, and the setCode and refresh calls that
        // follow are skipped; the exception is only printed.
        try {
            ((ViewPager) container).addView((View) pages.get(position%pages.size()));
            ((CBlockPager) pages.get(position%pages.size())).setCode(((Integer) quote.goodsIds.get(quote.wrapIndex(position))).intValue(),
                    (String) quote.goodsNames.get(quote.wrapIndex(position)));
            ((CBlockPager) pages.get(position%pages.size())).refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pages.get(position%pages.size());
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {
        // Detaching the view on destroy lets instantiateItem add it again for a later position
        // that maps to the same view.
        View view = (View) pages.get(position%pages.size());
        ((ViewPager) container).removeView(view);
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}

/*
 * Keeps the quote screen's position state in step with the pager.
 */
package com.galvizo.yicai.info.modules;

import android.support.v4.view.ViewPager;

final class QuotePageChangeListener implements ViewPager.OnPageChangeListener {
    final MDianJingQuote quote;

    QuotePageChangeListener(MDianJingQuote mDianJingQuote) {
        super();
        this.quote = mDianJingQuote;
    }

    @Override
    public final void onPageSelected(int position) {
        // flipperHeight takes the raw pager position and listIndex takes the wrapped goods index.
        // Both are set before bindGoods runs for the new position.
        quote.flipperHeight = position;
        quote.listIndex = quote.wrapIndex(position);
        quote.bindGoods(position);
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}

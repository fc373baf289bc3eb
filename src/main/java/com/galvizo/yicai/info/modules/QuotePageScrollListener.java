/*
 * Tab listener that passes the chosen tab-bar index to setTabBarIndex on every CBlockPager of the
 * quote screen, keeping all blocks in step.
 */
package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.info.views.CBlockPager;
import com.galvizo.yicai.info.views.OnTabSelectedListener;

final class QuotePageScrollListener implements OnTabSelectedListener {
    final MDianJingQuote quote;

    QuotePageScrollListener(MDianJingQuote mDianJingQuote) {
        super();
        this.quote = mDianJingQuote;
    }

    @Override
    public final void onTabSelected(int index) {
        for (int i = 0; i < quote.pagers.size(); i++) {
            ((CBlockPager) quote.pagers.get(i)).setTabBarIndex(index);
        }
    }
}

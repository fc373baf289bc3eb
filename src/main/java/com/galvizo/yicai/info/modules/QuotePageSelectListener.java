/*
 * Tab listener that calls setTabBarSelection with the chosen index on each CBlockPager of the
 * quote screen, so every block gets the same selection whichever one raised the event.
 */
package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.info.views.CBlockPager;
import com.galvizo.yicai.info.views.OnTabSelectedListener;

final class QuotePageSelectListener implements OnTabSelectedListener {
    final MDianJingQuote quote;

    QuotePageSelectListener(MDianJingQuote mDianJingQuote) {
        super();
        this.quote = mDianJingQuote;
    }

    @Override
    public final void onTabSelected(int index) {
        for (int i = 0; i < quote.pagers.size(); i++) {
            CBlockPager pager = (CBlockPager) quote.pagers.get(i);
            pager.setTabBarSelection(index);
        }
    }
}

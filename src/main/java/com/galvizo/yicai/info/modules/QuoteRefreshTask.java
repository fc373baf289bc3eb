/*
 * Runnable that calls updateOptionalIcon on each non-null block pager of the quote screen; a null
 * pager list skips the loop.
 */
package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.info.views.CBlockPager;

final class QuoteRefreshTask implements Runnable {
    final MDianJingQuote quote;

    QuoteRefreshTask(MDianJingQuote mDianJingQuote) {
        super();
        this.quote = mDianJingQuote;
    }

    @Override
    public final void run() {
        if (quote.pagers != null) {
            for (int i = 0; i < quote.pagers.size(); i++) {
                CBlockPager pager = (CBlockPager) quote.pagers.get(i);
                if (pager != null) {
                    pager.updateOptionalIcon();
                }
            }
        }
        // refreshTask is then posted again with no delay after pending copies are cleared. If
        // refreshTask is this task, it repeats on each pass of the message loop.
        quote.uiHandler.removeCallbacks(quote.refreshTask);
        quote.uiHandler.post(quote.refreshTask);
    }
}

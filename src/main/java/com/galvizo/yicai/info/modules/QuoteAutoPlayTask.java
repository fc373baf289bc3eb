/*
 * Runnable for the quote screen that shows refresh progress and refreshes the block pager now on
 * screen.
 */
package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.info.views.CBlockPager;

final class QuoteAutoPlayTask implements Runnable {
    final MDianJingQuote quote;

    QuoteAutoPlayTask(MDianJingQuote mDianJingQuote) {
        super();
        this.quote = mDianJingQuote;
    }

    @Override
    public final void run() {
        this.quote.showRefreshProgress();
        // flipperHeight holds the pager position, so the position modulo the pager count picks the
        // block. For example, position 7 with 3 pagers picks block 1.
        if (quote.pagers != null) {
            ((CBlockPager) quote.pagers.get(quote.flipperHeight % quote.pagers.size())).refresh();
        }
        if (quote.pagers != null && !((CBlockPager) quote.pagers.get(quote.flipperHeight% quote.pagers.size())).loaded) {
            // While that block is not loaded, refreshTask is posted again refreshLimit seconds
            // later. Removing it first keeps a single pending copy.
            quote.uiHandler.removeCallbacks(quote.refreshTask);
            quote.uiHandler.postDelayed(quote.refreshTask, com.galvizo.yicai.AppConfig.refreshLimit * 1000);
        }
    }
}

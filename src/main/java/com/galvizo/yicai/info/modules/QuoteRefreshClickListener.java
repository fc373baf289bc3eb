/*
 * Click handler that runs refreshTask on the UI handler at once, removing any pending copy first
 * so that a delayed run is dropped.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class QuoteRefreshClickListener implements View.OnClickListener {
    final MDianJingQuote quote;

    QuoteRefreshClickListener(MDianJingQuote mDianJingQuote) {
        super();
        this.quote = mDianJingQuote;
    }

    @Override
    public final void onClick(View view) {
        quote.uiHandler.removeCallbacks(quote.refreshTask);
        quote.uiHandler.post(quote.refreshTask);
    }
}

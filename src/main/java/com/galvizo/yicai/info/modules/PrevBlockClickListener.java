package com.galvizo.yicai.info.modules;

import android.view.View;

// Go to the previous block in the quote viewpager.
final class PrevBlockClickListener implements View.OnClickListener {
    final MDianJingQuote quote;

    PrevBlockClickListener(MDianJingQuote mDianJingQuote) {
        super();
        this.quote = mDianJingQuote;
    }

    @Override
    public final void onClick(View view) {
        if (quote.viewPager != null) {
            // Moves the pager to the position wrapIndex gives for the previous list entry.
            quote.viewPager.setCurrentItem(MDianJingQuote.wrapIndex(quote,quote.listIndex - 1), true);
        }
    }
}

package com.galvizo.yicai.info.modules;

import android.view.View;

// Go to the next block in the quote viewpager.
final class NextBlockClickListener implements View.OnClickListener {
    final MDianJingQuote quote;

    NextBlockClickListener(MDianJingQuote mDianJingQuote) {
        super();
        this.quote = mDianJingQuote;
    }

    @Override
    public final void onClick(View view) {
        if (quote.viewPager != null) {
            // Moves the pager one position on, to the next list entry.
            quote.viewPager.setCurrentItem(quote.viewPager.getCurrentItem() + 1, true);
        }
    }
}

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
            // Moves the pager one position back, to the previous list entry.
            quote.viewPager.setCurrentItem(quote.viewPager.getCurrentItem() - 1, true);
        }
    }
}

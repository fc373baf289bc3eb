package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.ctrl.TouchInterceptable;

// True when the quote viewpager holds at most one item
final class SingleItemCheck implements TouchInterceptable {
    final MDianJingQuote quote;

    SingleItemCheck(MDianJingQuote mDianJingQuote) {
        super();
        this.quote = mDianJingQuote;
    }

    @Override
    public final boolean canScroll() {
        // goodsIds must not be null; an empty list also returns true.
        return quote.goodsIds.size() <= 1;
    }
}

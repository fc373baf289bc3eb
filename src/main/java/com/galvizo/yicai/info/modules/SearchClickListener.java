/*
 * Click handler on the quote screen that starts MSearch with a plain intent and no extras, for any
 * clicked view.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    final MDianJingQuote quote;

    SearchClickListener(MDianJingQuote mDianJingQuote) {
        super();
        this.quote = mDianJingQuote;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(quote, MSearch.class);
        quote.startActivity(intent);
    }
}

/*
 * Opens the MSearch screen when the search control is clicked, and leaves the news detail screen
 * on the back stack.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.view.View;

final class NewsSearchClickListener implements View.OnClickListener {
    final MNewsDetail detail;

    NewsSearchClickListener(MNewsDetail parent) {
        detail = parent;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(
                detail,
                MSearch.class);
        detail.startActivity(intent);
    }
}

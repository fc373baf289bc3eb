/*
 * Long-click handler that consumes every long press on its view by returning true, so the default
 * long-press handling does not run.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class NewsLongClickListener implements View.OnLongClickListener {
    final MNewsDetail detail;

    NewsLongClickListener(MNewsDetail parent) {
        detail = parent;
    }

    @Override
    public final boolean onLongClick(View v) {
        return true;
    }
}

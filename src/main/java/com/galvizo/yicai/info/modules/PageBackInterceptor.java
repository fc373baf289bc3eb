/*
 * Touch-interception hook for the MDuJia screen. canScroll returns false in every case, whatever
 * the state of listViews.
 */
package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.ctrl.TouchInterceptable;

final class PageBackInterceptor implements TouchInterceptable {
    final MDuJia owner;

    PageBackInterceptor(final MDuJia owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean canScroll() {
        if (owner.listViews == null) {
        }
        return false;
    }
}

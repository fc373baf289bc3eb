/*
 * Close callback that calls requestInfo(1) once after the owner is marked loaded and clears that
 * flag. Each later close calls requestRefreshInfo(1).
 */
package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.info.views.OnCloseListener;

final class ToggleBackListener implements OnCloseListener {
    final MDuJia owner;

    ToggleBackListener(final MDuJia owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClose() {
        if (owner.loaded) {
            owner.requestInfo(1);
            owner.loaded = false;
        } else {
            owner.requestRefreshInfo(1);
        }
    }
}

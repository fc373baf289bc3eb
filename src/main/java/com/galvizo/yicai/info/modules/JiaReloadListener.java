package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.info.views.OnCloseListener;

final class JiaReloadListener implements OnCloseListener {
    final MDuJia owner;

    JiaReloadListener(final MDuJia owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClose() {
        // On close, the level-1 info is requested again.
        owner.requestLevelInfo();
    }
}

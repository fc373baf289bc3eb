/*
 * Close callback that asks the MHuoXian owner to refresh data for the tab that is current when it
 * fires.
 */
package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.info.views.OnCloseListener;

final class HuoXianReloadListener implements OnCloseListener {
    final MHuoXian owner;

    HuoXianReloadListener(final MHuoXian owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClose() {
        owner.requestRefreshInfo(owner.currentTab);
    }
}

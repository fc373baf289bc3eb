/*
 * Load-more callback that asks the MHuoXian owner to append data for whichever tab is current when
 * it fires.
 */
package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.info.views.OnActionListener;

final class HuoXianLoadMoreListener implements OnActionListener {
    final MHuoXian owner;

    HuoXianLoadMoreListener(final MHuoXian owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onAction() {
        owner.requestAppendInfo(owner.currentTab);
    }
}

/*
 * Load-more callback for the MDuJia news list. Each trigger asks the owner to append data with
 * argument 1, then logs the size allInfos has at that moment.
 */
package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.info.views.OnActionListener;
import com.galvizo.yicai.service.YiCaiPush;

final class AddMoreNewsListener implements OnActionListener {
    final MDuJia owner;

    AddMoreNewsListener(final MDuJia owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onAction() {
        owner.requestAppendInfo(1);
        YiCaiPush.writeLog(1,
                "wlw----onAddMore---------infoNews-" + owner.allInfos.size());
    }
}

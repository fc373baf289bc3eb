package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.info.views.OnCloseListener;

/**
 * Loads the tab at the stored index when closed.
 */
final class ItemSelectCallback implements OnCloseListener {
	final int index;
    final MDianJing dianJing;

    ItemSelectCallback(MDianJing mDianJing, int i) {
        super();
    	this.dianJing = mDianJing;
        this.index = i;
    }

    @Override
    public final void onClose() {
    	// The index is fixed at construction, so the tab loaded on close is the one chosen when
    	// the callback was made.
    	dianJing.loadTab(this.index);
    }
}

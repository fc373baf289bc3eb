/*
 * Runnable that rebuilds the owner's list rows from allInfos before notifying newsAdapter, so the
 * adapter redraws from the rebuilt rows.
 */
package com.galvizo.yicai.info.modules;

final class RefreshAdapterTask implements Runnable {
    final MDuJia owner;

    RefreshAdapterTask(final MDuJia owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.buildListItems(owner.allInfos);
        owner.newsAdapter.notifyDataSetChanged();
    }
}

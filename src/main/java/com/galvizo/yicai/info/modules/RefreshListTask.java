/*
 * Runnable that rebuilds the owner's list rows from allInfos, then notifies newsAdapter so it
 * redraws from them.
 */
package com.galvizo.yicai.info.modules;

final class RefreshListTask implements Runnable {

    final MDuJia owner;

    RefreshListTask(final MDuJia owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.buildListItems(owner.allInfos);
        owner.newsAdapter.notifyDataSetChanged();
    }
}

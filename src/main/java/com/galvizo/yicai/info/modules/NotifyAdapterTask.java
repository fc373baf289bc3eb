/*
 * Runnable that tells the owner's listAdapter its data changed. It does nothing while that adapter
 * is still null.
 */
package com.galvizo.yicai.info.modules;

final class NotifyAdapterTask implements Runnable {
    final MDuJia owner;

    NotifyAdapterTask(final MDuJia owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.listAdapter != null) {
            owner.listAdapter.notifyDataSetChanged();
        }
    }
}

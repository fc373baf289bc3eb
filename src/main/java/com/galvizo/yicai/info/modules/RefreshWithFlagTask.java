/*
 * Runnable that rebuilds the list rows from allInfos and notifies newsAdapter. It then ends the
 * pull-to-refresh state of mainListView, so the indicator closes only after the new rows are in
 * place.
 */
package com.galvizo.yicai.info.modules;

/**
 * 刷新列表任务
 */
final class RefreshWithFlagTask implements Runnable {
    final boolean flag;

    final MDuJia owner;

    /**
     * 列表刷新
     * 
     * @param owner
     * @param flag
     */
    RefreshWithFlagTask(final MDuJia owner, final boolean flag) {
        super();
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public final void run() {
        owner.buildListItems(owner.allInfos);
        owner.newsAdapter.notifyDataSetChanged();
        owner.mainListView.onRefreshComplete();
    }
}

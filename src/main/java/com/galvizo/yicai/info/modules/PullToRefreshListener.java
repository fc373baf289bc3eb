/*
 * Pull-to-refresh callback. It puts the pulled view into its refreshing state and asks the owner's
 * accountStateController to refresh.
 */
package com.galvizo.yicai.info.modules;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

final class PullToRefreshListener implements OnRefreshListener {
    final MPeiXunFuWu owner;

    PullToRefreshListener(MPeiXunFuWu parent) {
        owner = parent;
    }

    @Override
    public final void onRefresh(PullToRefreshBase refreshView) {
        refreshView.setRefreshing();
        owner.accountStateController.refresh();
    }

}

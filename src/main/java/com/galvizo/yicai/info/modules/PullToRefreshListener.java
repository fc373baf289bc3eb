package com.galvizo.yicai.info.modules;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.m;

final class PullToRefreshListener implements m {
    final MPeiXunFuWu owner;

    PullToRefreshListener(MPeiXunFuWu parent) {
        owner = parent;
    }

    @Override
    public final void a(PullToRefreshBase refreshView) {
        refreshView.r();
        owner.accountStateController.reload();
    }

}

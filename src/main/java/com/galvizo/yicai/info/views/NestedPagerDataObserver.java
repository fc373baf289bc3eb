package com.galvizo.yicai.info.views;

import android.database.DataSetObserver;

/**
 * 适配器数据变更监听类
 * 
 */
final class NestedPagerDataObserver extends DataSetObserver {
    final CNestedViewPager owner;
    
    NestedPagerDataObserver(CNestedViewPager v) {
        owner = v;
    }

    /**
     * Both data changes call b_ on the owner's adapter, if one is set.
     */
    @Override
    public void onChanged() {
        super.onChanged();
        if (owner.adapter != null) {
            owner.adapter.b_();
        }
    }

    @Override
    public void onInvalidated() {
        super.onInvalidated();
        if (owner.adapter != null) {
            owner.adapter.b_();
        }
    }

}

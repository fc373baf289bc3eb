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
     * Both data changes call notifyDataSetChanged on the owner's adapter wrapper, if one is set.
     */
    @Override
    public void onChanged() {
        super.onChanged();
        if (owner.adapterWrapper != null) {
            owner.adapterWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void onInvalidated() {
        super.onInvalidated();
        if (owner.adapterWrapper != null) {
            owner.adapterWrapper.notifyDataSetChanged();
        }
    }

}

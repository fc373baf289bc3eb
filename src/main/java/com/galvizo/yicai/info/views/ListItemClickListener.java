/*
 * Click handler for NoScrollListView rows that forwards the clicked view's Integer tag, as an
 * index, to the list's itemIndexListener.
 */
package com.galvizo.yicai.info.views;

import android.view.View;

/**
 * 列表单击事件监听处理类
 * 
 */
final class ListItemClickListener implements View.OnClickListener {
    final NoScrollListView list;
    
    ListItemClickListener(NoScrollListView v) {
        list = v;
    }

    @Override
    public void onClick(View v) {
        // The tag must be a non-null Integer and itemIndexListener must be set, or unboxing or the
        // call throws.
        list.itemIndexListener.onIndexSelected((Integer) v.getTag());
    }

}

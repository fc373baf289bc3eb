/*
 * Callback that receives the index of a selected list item.
 */
package com.galvizo.yicai.info.views;

/**
 * 数据列表对子项监听器接口类
 * 
 */
public interface OnItemIndexListener {
    void onIndexSelected(int index);
}

package com.galvizo.yicai.info.views;

/**
 * Callback invoked when a list item has been clicked.
 */
public interface OnItemSelectedListener {
    /**
     * @param index The position of the clicked item.
     */
    void onItemSelected(int index);
}

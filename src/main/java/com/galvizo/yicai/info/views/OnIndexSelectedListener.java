package com.galvizo.yicai.info.views;

/**
 * Callback invoked when an index has been selected.
 */
public interface OnIndexSelectedListener {
    /**
     * @param position The selected index.
     */
    void onIndexSelected(int position);
}

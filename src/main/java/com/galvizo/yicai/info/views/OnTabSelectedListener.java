/*
 * Single-method callback that receives the index of the selected tab.
 */
package com.galvizo.yicai.info.views;

public interface OnTabSelectedListener {
	void onTabSelected(int index);
}

/*
 * Single-method callback that receives a boolean checked state.
 */
package com.galvizo.yicai.info.views;

public interface OnCheckedChangeListener {
	void onCheckedChanged(final boolean checked);
}

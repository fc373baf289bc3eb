/*
 * Single-method callback that receives two int indexes when a position changes.
 */
package com.galvizo.yicai.info.views;

public interface OnPositionChangedListener {
	void onPositionChanged(int idx1, int idx2);
}

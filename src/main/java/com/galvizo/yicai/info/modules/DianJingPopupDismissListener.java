/*
 * When the cycle popup closes, the triangle beside the button whose cycle was being chosen goes
 * back to the down-arrow drawable.
 */
package com.galvizo.yicai.info.modules;

import android.widget.PopupWindow;

import com.galvizo.yicai.info.R;

// 模块 ： 点睛
final class DianJingPopupDismissListener implements PopupWindow.OnDismissListener {

	DianJingPopupDismissListener(MDianJing mDianJing) {
		this.owner = mDianJing;
	}

	final MDianJing owner;

	@Override
	public void onDismiss() {
		// cycleSelectedIndex 0 maps to the first triangle and 1 to the second; any other value
		// leaves both triangles unchanged.
		if (this.owner.cycleSelectedIndex == 0) {
			this.owner.cycleTriangleOne.setBackgroundResource(R.drawable.yicai_dianjing_top_cycle_triangle_down);
		} else if (this.owner.cycleSelectedIndex == 1) {
			this.owner.cycleTriangleTwo.setBackgroundResource(R.drawable.yicai_dianjing_top_cycle_triangle_down);
		}
	}
}

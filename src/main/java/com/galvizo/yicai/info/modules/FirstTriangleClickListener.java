package com.galvizo.yicai.info.modules;

import android.view.View;

import com.galvizo.yicai.info.R;

final class FirstTriangleClickListener implements View.OnClickListener {
	final MDianJing dianJing;

	FirstTriangleClickListener(MDianJing mDianJing) {
        this.dianJing = mDianJing;
    }

	@Override
	public final void onClick(View view) {
		// The up-arrow image is set before the cycle popup opens under the view.
		dianJing.cycleTriangleOne.setBackgroundResource(R.drawable.yicai_dianjing_top_cycle_triangle_up);
		dianJing.showCyclePopup(view);
   }
}

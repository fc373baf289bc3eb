/*
 * When the scroll layout moves to another page of three tabs, keeps the same column selected on
 * the new page and updates hyjlPageIndex to match, then re-renders.
 */
package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.ctrl.CTrlHorizontalScrollView;
import com.galvizo.yicai.ctrl.OnIndexChangedListener;
import com.galvizo.yicai.ctrl.ScrollLayout;

final class DianJingScrollPageListener implements OnIndexChangedListener {

	DianJingScrollPageListener(MDianJing mDianJing,
			ScrollLayout scrollLayout) {
		this.owner = mDianJing;
		this.layout = scrollLayout;
	}

	final MDianJing owner;
	final ScrollLayout layout;

	@Override
	public void onIndexChanged(int index) {
		((CTrlHorizontalScrollView) this.layout.getChildAt(index))
				.selectTab(this.owner.hyjlPageIndex % 3);

		// Example: index 4 is page 1, column 1; moving to page 2 selects tab 1 and sets the index
		// to 2 * 3 + 1 = 7.
		this.owner.hyjlPageIndex = index * 3 + this.owner.hyjlPageIndex % 3;

		this.owner.renderHyjlPages();
	}
}

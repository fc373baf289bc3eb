/*
 * Keeps hyjlPageIndex in step with the top pager. Each selected position shifts the index by its
 * distance from the last selected position and wraps it into xxzlList. It then re-renders, sets
 * the heat title from that item and selects the matching tab, with three tabs per scroll page.
 */
package com.galvizo.yicai.info.modules;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.galvizo.yicai.ctrl.CTrlHorizontalScrollView;
import com.galvizo.yicai.ctrl.ScrollLayout;
import com.galvizo.yicai.data.StockItem;
import com.galvizo.yicai.info.R;

final class DianJingTopPageChangeListener implements ViewPager.OnPageChangeListener {

	DianJingTopPageChangeListener(MDianJing mDianJing) {
		this.owner = mDianJing;
	}

	final MDianJing owner;
	private int currentPage;
	private int lastPosition;

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		this.currentPage = arg0;
	}

	@Override
	public void onPageSelected(int position) {
		if (this.owner.xxzlList.size() != 0) {
			int i = position - this.lastPosition;
			this.owner.hyjlPageIndex = i + this.owner.hyjlPageIndex;

			// wrap the index around the list size
			if (this.owner.hyjlPageIndex < 0) {
				// Example: with 9 items and index 0, a move from position 4 to 3 gives -1, and -1
				// + 9 = 8, the last item.
				this.owner.hyjlPageIndex += this.owner.xxzlList.size();
			}

			if (this.owner.hyjlPageIndex >= this.owner.xxzlList.size()) {
				this.owner.hyjlPageIndex = this.owner.hyjlPageIndex
						% this.owner.xxzlList.size();
			}
			ViewGroup viewGroup = (ViewGroup) this.owner.tabFlipper
					.getChildAt(0);
			ScrollLayout scrollLayout = (ScrollLayout) viewGroup
					.findViewById(R.id.heat_degree_area);

			// Three tabs per strip: index 7 lies on strip 2, tab 7 % 3 = 1.
			int tab_index = this.owner.hyjlPageIndex / 3;

			// The strip scrolls only at positions 0 or 2 modulo 3.
			if ((position % 3 == 0) || (position % 3 == 2)) {
				if (scrollLayout != null) {
					scrollLayout.scrollToPage(tab_index);
				}
			}

			this.owner.renderHyjlPages();
			MDianJing.setHeatTitle(viewGroup,
					(StockItem) this.owner.xxzlList.get(this.owner.hyjlPageIndex));
			if (scrollLayout != null) {
				CTrlHorizontalScrollView horizontalScrollView = (CTrlHorizontalScrollView) scrollLayout
						.getChildAt(tab_index);
				horizontalScrollView.selectTab(this.owner.hyjlPageIndex % 3);

			}
			// This is stored only for non-empty lists, so the next delta starts from here.
			this.lastPosition = position;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}

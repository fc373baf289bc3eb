/*
 * Keeps MDianJing's zdggPageIndex in step with the bottom pager. Each selected page moves the
 * index by its distance from the previously selected position and wraps it into the zdggList
 * range. It then sets the heat title, re-renders the pages and selects the matching tab, with five
 * tabs per scroll page.
 */
package com.galvizo.yicai.info.modules;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.galvizo.yicai.ctrl.CTrlHorizontalScrollView;
import com.galvizo.yicai.ctrl.ScrollLayout;
import com.galvizo.yicai.data.StockItem;
import com.galvizo.yicai.info.R;

final class DianJingBottomPageChangeListener implements ViewPager.OnPageChangeListener {

	DianJingBottomPageChangeListener(MDianJing mDianJing) {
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

		if (this.owner.zdggList.size() != 0) {
			int i = position - this.lastPosition;
			this.owner.zdggPageIndex = i + this.owner.zdggPageIndex;
			// wrap the index around the list size
			if (this.owner.zdggPageIndex < 0) {
				this.owner.zdggPageIndex += this.owner.zdggList.size();
			}

			if (this.owner.zdggPageIndex >= this.owner.zdggList.size()) {
				// Example: with 12 items and index 11, a move from position 5 to 6 gives 11 + 1 =
				// 12, and 12 % 12 = 0, the first item.
				this.owner.zdggPageIndex = this.owner.zdggPageIndex
						% this.owner.zdggList.size();
			}

			ViewGroup viewGroup = (ViewGroup) owner.tabFlipper.getChildAt(1);
			ScrollLayout scrollLayout = (ScrollLayout) viewGroup
					.findViewById(R.id.heat_degree_area);

			// Five items per tab strip: index 7 lies on strip 1, tab 7 % 5 = 2.
			int tab_index = this.owner.zdggPageIndex / 5;

			// The strip scrolls only at positions 0 or 4 modulo 5, the edges of a group of five.
			if ((position % 5 == 0) || (position % 5 == 4)) {
				if (scrollLayout != null) {
					scrollLayout.scrollToPage(tab_index);
				}
			}

			MDianJing.setHeatTitle(viewGroup,
					(StockItem) this.owner.zdggList.get(this.owner.zdggPageIndex));

			this.owner.renderZdggPages();

			if (scrollLayout != null) {
				CTrlHorizontalScrollView horizontalScrollView = (CTrlHorizontalScrollView) scrollLayout
						.getChildAt(tab_index);
				horizontalScrollView.selectTab(this.owner.zdggPageIndex % 5);

			}
			// This is stored only for non-empty lists, so the next delta is measured from the last
			// position handled.
			this.lastPosition = position;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}

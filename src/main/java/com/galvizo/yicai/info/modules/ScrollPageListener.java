/*
 * Keeps the zdgg tab column when the scroll layout changes to another row page.
 */
package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.ctrl.CTrlHorizontalScrollView;
import com.galvizo.yicai.ctrl.OnIndexChangedListener;
import com.galvizo.yicai.ctrl.ScrollLayout;

final class ScrollPageListener implements OnIndexChangedListener {
    final MDianJing dianJing;
    final ScrollLayout scrollLayout;

    ScrollPageListener(MDianJing mDianJing, ScrollLayout scrollLayout) {
        this.dianJing = mDianJing;
        this.scrollLayout = scrollLayout;
    }

    @Override
    public final void onIndexChanged(int index) {
    	CTrlHorizontalScrollView autoHorizontalScrollView = (CTrlHorizontalScrollView)scrollLayout.getChildAt(index);
    	autoHorizontalScrollView.selectTab(dianJing.zdggPageIndex%5);
    	// The column is kept and the row page changes, with five tabs per page. For example,
    	// zdggPageIndex 7 and new index 2 give 2*5+2=12. The tab in that column is selected on the
    	// new page before the pages are rendered.
    	dianJing.zdggPageIndex = index*5 + (dianJing.zdggPageIndex%5);
    	dianJing.renderZdggPages();
    }
}

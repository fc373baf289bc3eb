/*
 * Handles a tap on a tab in a paged tab row of the dianjing screen, where each row page holds five
 * tabs, so the global index is 5 * page + index. Tapping the tab that is already current opens
 * MDianJingQuote with the whole goods list. Tapping another tab moves the hyjl pager (mode 0) or
 * the zdgg pager (mode 1) by the index difference. In both cases, unless a null pager ends the
 * call early, zdggPageIndex becomes the tapped global index.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.os.Bundle;

import com.galvizo.yicai.ctrl.OnItemSelectedListener;
import com.galvizo.yicai.data.StockItem;

import java.util.ArrayList;
import java.util.List;

final class DianJingGoodsListener implements OnItemSelectedListener {
    final MDianJing dianJing;
    final int page;
    final int mode;
    final List goods;

    DianJingGoodsListener(MDianJing mDianJing, int i, int i2, List list) {
        this.dianJing = mDianJing;
        this.page = i;
        this.mode = i2;
        this.goods = list;
    }

    @Override
    public final void onItemSelected(int index) {
		// A repeat tap on the current global index opens the quote. For example, page 1 and index
		// 2 match when zdggPageIndex is 7.
		if (dianJing.zdggPageIndex == 5 * this.page + index) {
			if (mode == 0) {
				MDianJingQuote.homeRequested = 2;
			} else if (mode == 1) {
				MDianJingQuote.homeRequested = 2;
			}

			Bundle bundle = new Bundle();
			List goodsIds = new ArrayList();
			List goodsNames = new ArrayList();
			List goodsCodes = new ArrayList();

			for (int i = 0; i < goods.size(); i++) {
				StockItem goods = (StockItem) this.goods.get(i);
				String label = goods.getScLabel();
				String name = goods.getName();
				// Each label goes through parseIntOrZero for the id list and is also kept
				// unchanged in the code list, so the three lists stay aligned by position.
				goodsIds.add(MBaseModule.parseIntOrZero(label));
				goodsNames.add(name);
				goodsCodes.add(label);
			}

			bundle.putString("key_backbtn_lbl", "点睛");
			bundle.putInt("key_listindex", 5 * this.page + index);
			bundle.putIntegerArrayList("key_goodsids", (ArrayList)goodsIds);
			bundle.putStringArrayList("key_goodsnames", (ArrayList)goodsNames);
			bundle.putStringArrayList("key_goodscodes", (ArrayList)goodsCodes);

			Intent intent = new Intent(dianJing, MDianJingQuote.class);
			intent.putExtras(bundle);
			dianJing.startActivity(intent);
		} else {
			if (mode == 0) {
				if (dianJing.hyjlPager == null) {
					return;
				}
				int i = dianJing.hyjlPager.getCurrentItem();
				// The pager moves by the distance between the tapped and the stored global index.
				// For example, current item 12, zdggPageIndex 7 and a tap at 5*1+4=9 give item 14.
				// A negative target is ignored.
				int k = 5 * page + index - dianJing.zdggPageIndex;
				int j = i + k;
				if (j >= 0) {
					dianJing.hyjlPager.setCurrentItem(j);
				}
			}
			if (mode == 1) {
				if (dianJing.zdggPager == null) {
					return;
				}
				int i = dianJing.zdggPager.getCurrentItem();
				int k = 5 * page + index - dianJing.zdggPageIndex;
				int j = i + k;
				if (j >= 0) {
					dianJing.zdggPager.setCurrentItem(j);
				}
			}
		}
		// This is set after both branches, so the next tap is compared against this tab.
		dianJing.zdggPageIndex = 5 * page + index;
    }
}

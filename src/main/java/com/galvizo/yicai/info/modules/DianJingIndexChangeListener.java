/*
 * Handles a tab selection in a strip of three tabs per row, where the tab's flat index is 3 * row
 * + index. Picking the tab that is already current opens MDianJingQuote with the captured goods.
 * Otherwise the pager for type 0 or type 1 is moved by the difference. Either way hyjlPageIndex
 * becomes the new flat index.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.os.Bundle;

import com.galvizo.yicai.ctrl.OnItemSelectedListener;
import com.galvizo.yicai.data.StockItem;

import java.util.ArrayList;
import java.util.List;

final class DianJingIndexChangeListener implements OnItemSelectedListener {

	DianJingIndexChangeListener(MDianJing mDianJing, int listIndex,
			int needContainer, List goods) {
		this.owner = mDianJing;
		this.row = listIndex;
		this.type = needContainer;
		this.goods = goods;
	}

	final MDianJing owner;
	final int row;
	final int type;
	final List goods;

	@Override
	public void onItemSelected(int index) {
		// a click on the already selected item opens the quote screen
		if (this.owner.hyjlPageIndex == (3 * this.row + index)) {
			if (this.type == 0) {
				MDianJingQuote.homeRequested = 2;
			} else if (this.type == 1) {
				MDianJingQuote.homeRequested = 2;
			}

			Bundle localBundle = new Bundle();
			ArrayList<Integer> goods_id = new ArrayList<Integer>();
			ArrayList<String> goods_name = new ArrayList<String>();
			ArrayList<String> goods_code = new ArrayList<String>();

			for (int i = 0; i < goods.size(); i++) {
				StockItem stock = (StockItem) goods.get(i);
				String code = stock.getScLabel();
				String name = stock.getName();
				int id = MBaseModule.parseIntOrZero(code);

				goods_id.add(id);
				goods_name.add(name);
				goods_code.add(code);
			}

			localBundle.putString("key_backbtn_lbl", "点睛");
			localBundle.putInt("key_listindex", 3 * row + index);
			localBundle.putIntegerArrayList("key_goodsids", goods_id);
			localBundle.putStringArrayList("key_goodsnames", goods_name);
			localBundle.putStringArrayList("key_goodscodes", goods_code);

			Intent intent = new Intent(owner, MDianJingQuote.class);
			intent.putExtras(localBundle);
			owner.startActivity(intent);
		} else {
			if (this.type == 0) {
				if (this.owner.hyjlPager == null) {
					// With no pager the method returns here, before hyjlPageIndex is updated.
					return;
				}

				// Example: with current item 10, hyjlPageIndex 3 and new flat index 5, the offset
				// is 2 and the target is item 12; negative targets are skipped.
				int i = 3 * this.row + index - this.owner.hyjlPageIndex;

				int j = this.owner.hyjlPager.getCurrentItem() + i;

				if (j >= 0)
					this.owner.hyjlPager.setCurrentItem(j);
			}

			if (this.type == 1) {
				if (this.owner.zdggPager == null)
					return;
				int i1 = this.owner.zdggPager.getCurrentItem();
				int i2 = this.owner.zdggPageIndex / 5 * 5 + index
						- this.owner.hyjlPageIndex + i1;

				if (i2 >= 0)
					this.owner.zdggPager.setCurrentItem(i2);

			}
		}

		this.owner.hyjlPageIndex = 3 * this.row + index;
	}
}

/*
 * Click handler that opens MDianJingQuote for a goods list and start index, both captured at
 * construction. Before launching it sets MDianJingQuote.homeRequested to 2.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galvizo.yicai.data.StockItem;

import java.util.ArrayList;
import java.util.List;

final class DianJingGoodsListClickListener implements android.view.View.OnClickListener {

	DianJingGoodsListClickListener(MDianJing mDianJing,
			List goods, int index) {
		this.owner = mDianJing;
		this.goods = goods;
		this.index = index;
	}

	final MDianJing owner;
	final List goods;
	final int index;

	@Override
	public void onClick(View view) {
		MDianJingQuote.homeRequested = 2;
		Bundle bundle = new Bundle();
		ArrayList<Integer> goodsIds = new ArrayList();
		ArrayList<String> goodsNames = new ArrayList();
		ArrayList<String> goodsCodes = new ArrayList();

		// One pass fills three parallel lists in goods order, one entry per StockItem: the id
		// parsed from its scLabel, its name, and the scLabel itself as the code.
		for (int i = 0; i < this.goods.size(); i++) {
			StockItem stockItem = (StockItem) this.goods.get(i);
			String scLabel = stockItem.getScLabel();
			String name = stockItem.getName();
			int scId = MBaseModule.parseIntOrZero(scLabel);

			goodsIds.add(Integer.valueOf(scId));
			goodsNames.add(name);
			goodsCodes.add(scLabel);
		}

		bundle.putString("key_backbtn_lbl", "点睛");
		// The index is passed unchanged and is not checked against the size of goods, so callers
		// must keep it within that list.
		bundle.putInt("key_listindex", this.index);
		bundle.putIntegerArrayList("key_goodsids", goodsIds);
		bundle.putStringArrayList("key_goodsnames", goodsNames);
		bundle.putStringArrayList("key_goodscodes", goodsCodes);
		Intent intent = new Intent(this.owner, MDianJingQuote.class);
		intent.putExtras(bundle);
		this.owner.startActivity(intent);
	}
}

/*
 * Click handler for one row of a StockListAdapter that opens the MDianJingQuote screen. On click
 * it walks every item of the adapter's list and builds parallel lists of ids, names and codes. It
 * passes these together with the clicked position, so the quote screen receives the whole list
 * rather than a single stock.
 */
package com.galvizo.yicai.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galvizo.yicai.info.modules.MBaseModule;
import com.galvizo.yicai.info.modules.MDianJingQuote;

import java.util.ArrayList;
import java.util.Map;

/**
 * 列表Goods点击事件
 */
final class GoodsClickListener implements View.OnClickListener {
	final StockListAdapter adapter;
	final int position;

	GoodsClickListener(StockListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public final void onClick(View v) {
		Bundle bundle = new Bundle();
		ArrayList<Integer> goodsIdList = new ArrayList<Integer>();
		ArrayList<String> goodsNameList = new ArrayList<String>();
		ArrayList<String> goodsCodeList = new ArrayList<String>();
		// The three lists stay index-aligned with adapter.items, so key_listindex points at the
		// clicked row in each of them. The id for each row is MBaseModule.parseIntOrZero applied
		// to the row's code string.
		for (int i = 0; i < adapter.items.size(); i++) {
			Map<String, String> map = (Map<String, String>) this.adapter.items
					.get(i);
			String stockCode = map.get("Item_StockCode");
			String stockName = map.get("Item_StockName");
			goodsIdList.add(MBaseModule.parseIntOrZero(stockCode));
			goodsNameList.add(stockName);
			goodsCodeList.add(stockCode);
		}
		// The adapter's backLabel is used both as the title and as the back button text of the
		// opened screen.
		bundle.putString("key_title", adapter.backLabel);
		bundle.putString("key_backbtn_lbl", adapter.backLabel);
		bundle.putInt("key_listindex", position);
		bundle.putIntegerArrayList("key_goodsids", goodsIdList);
		bundle.putStringArrayList("key_goodsnames", goodsNameList);
		bundle.putStringArrayList("key_goodscodes", goodsCodeList);
		Intent i = new Intent(adapter.module, MDianJingQuote.class);
		i.putExtras(bundle);
		adapter.module.startActivity(i);
	}

}

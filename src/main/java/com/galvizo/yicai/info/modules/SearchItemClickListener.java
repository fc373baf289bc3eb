/*
 * Opens the quote screen for a tapped search result. It reads the row's code, name and goods id
 * from the activity's result list, passes each as a one-element list, and selects it with list
 * index 0.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Map;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final MSearch activity;

	SearchItemClickListener(final MSearch mSearch) {
		this.activity = mSearch;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View v,
			final int position, final long id) {
		Bundle extra = new Bundle();
		ArrayList<Integer> goodsIdSet = new ArrayList<Integer>();
		ArrayList<String> goodsNameSet = new ArrayList<String>();
		ArrayList<String> goodsCodeSet = new ArrayList<String>();
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>) activity.resultItems
				.get(position);
		String stockCode = (String) map.get("Item_StockCode");
		String stockName = (String) map.get("Item_StockName");
		// The stored Integer is unboxed here; a missing goods id would fail at this line.
		int stockId = (Integer) map.get("Item_GoodsId");
		goodsIdSet.add(stockId);
		goodsNameSet.add(stockName);
		goodsCodeSet.add(stockCode);
		extra.putString("key_backbtn_lbl", "查询");
		// Index 0 points at the single entry in each of the three parallel lists below.
		extra.putInt("key_listindex", 0);
		extra.putIntegerArrayList("key_goodsids", goodsIdSet);
		extra.putStringArrayList("key_goodsnames", goodsNameSet);
		extra.putStringArrayList("key_goodscodes", goodsCodeSet);
		// 构造intent 组合相关的extra参数，跳转
		Intent intent = new Intent(activity, MDianJingQuote.class);
		intent.putExtras(extra);
		activity.startActivity(intent);
	}
}

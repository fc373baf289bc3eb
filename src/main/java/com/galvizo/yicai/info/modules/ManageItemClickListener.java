/*
 * Opens MDianJingQuote when a manage-list row is tapped. It builds ids, names and codes from every
 * row in items and passes them with the tapped position.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Map;

final class ManageItemClickListener implements AdapterView.OnItemClickListener {
	final MZiXuanManage manage;

	ManageItemClickListener(MZiXuanManage manage) {
		this.manage = manage;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		ArrayList<Integer> gIDs = new ArrayList<Integer>();
		ArrayList<String> gNames = new ArrayList<String>();
		ArrayList<String> gCodes = new ArrayList<String>();
		// One pass fills the three lists in row order, so index i refers to the same row in each
		// list and key_listindex picks the tapped row. Item_StockCode and Item_StockName must be
		// Strings and Item_GoodsId an Integer, or the casts throw.
		for (int i = 0; i < manage.items.size(); i++) {
			@SuppressWarnings("unchecked")
			Map<String, Object> item = (Map<String, Object>) manage.items.get(i);
			String code = (String) item.get("Item_StockCode");
			String name = (String) item.get("Item_StockName");
			gIDs.add((Integer) item.get("Item_GoodsId"));
			gNames.add(name);
			gCodes.add(code);
		}
		// The back-button label is a fixed literal.
		bundle.putString("key_backbtn_lbl", "自选");
		bundle.putInt("key_listindex", position);
		bundle.putIntegerArrayList("key_goodsids", gIDs);
		bundle.putStringArrayList("key_goodsnames", gNames);
		bundle.putStringArrayList("key_goodscodes", gCodes);
		Intent intent = new Intent(manage, MDianJingQuote.class);
		intent.putExtras(bundle);
		manage.startActivity(intent);
	}
}

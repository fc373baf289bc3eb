/*
 * Opens MDianJingQuote for a ZiXuan row. It passes ids, names and codes of every row in rowData,
 * plus the tapped position. ZiXuanAdapter attaches one instance per row to the chart, the detail
 * quote area, and, when initialGoods is set, the quote strip and stock label.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galvizo.yicai.data.CodeTypeLabel;

import java.util.ArrayList;
import java.util.Map;

final class OpenQuoteClickListener implements View.OnClickListener {
	final ZiXuanAdapter adapter;
	final int position;

	OpenQuoteClickListener(ZiXuanAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// Screen requests are released before the quote screen starts, as the news listeners also
		// do.
		adapter.zixuan.releaseRequests();
		Bundle bundle = new Bundle();
		ArrayList<Integer> gIDs = new ArrayList<Integer>();
		ArrayList<String> gNames = new ArrayList<String>();
		ArrayList<String> gCodes = new ArrayList<String>();
		for (int i = 0; i < adapter.zixuan.rowData.size(); i++) {
			@SuppressWarnings("unchecked")
			Map<String, Object> item = (Map<String, Object>) adapter.zixuan.rowData.get(i);
			// Row values here are CodeTypeLabel. The id is the code of Item_StockCode, the name is
			// the label of Item_StockName, and the code text is the label of Item_StockCode. A row
			// missing either key makes these calls throw.
			CodeTypeLabel ctlStockCode = (CodeTypeLabel) item.get("Item_StockCode");
			CodeTypeLabel ctlStockName = (CodeTypeLabel) item.get("Item_StockName");

			gIDs.add(ctlStockCode.getCode());
			gNames.add(ctlStockName.getLabel());
			gCodes.add(ctlStockCode.getLabel());
		}

		bundle.putString("key_backbtn_lbl", "自选");
		// Because the lists follow rowData order, position picks this row in each of them.
		bundle.putInt("key_listindex", position);
		bundle.putIntegerArrayList("key_goodsids", gIDs);
		bundle.putStringArrayList("key_goodsnames", gNames);
		bundle.putStringArrayList("key_goodscodes", gCodes);

		Intent intent = new Intent(adapter.zixuan, MDianJingQuote.class);
		intent.putExtras(bundle);
		adapter.zixuan.startActivity(intent);
	}
}

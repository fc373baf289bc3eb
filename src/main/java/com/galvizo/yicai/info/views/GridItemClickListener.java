/*
 * On a row click, cancels the grid's request and opens MDianJingQuote with the whole goods list
 * plus the clicked position.
 */
package com.galvizo.yicai.info.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galvizo.yicai.data.CodeTypeLabel;
import com.galvizo.yicai.info.modules.MDianJingQuote;

import java.util.ArrayList;
import java.util.Map;

// 报价列表单击响应器
final class GridItemClickListener implements View.OnClickListener
{
	final GridAdapter adapter;
	final int position;

	GridItemClickListener(GridAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View v)
	{
		adapter.grid.cancelRequest();

		Intent intent = new Intent();
		Bundle extras = new Bundle();

		Map<String, CodeTypeLabel> map;
		CodeTypeLabel ctlCode, ctlName;

		// Three parallel lists are filled in list order: ids from the code label's getCode, names,
		// and code labels. Index i in each list is the same goods entry, so key_listindex points
		// into all three.
		ArrayList<Integer> ci = new ArrayList<Integer>();
		ArrayList<String> cs = new ArrayList<String>();
		ArrayList<String> ch = new ArrayList<String>();

		// The goods list must be non-null and every entry must carry both keys.
		for (int i = 0; i < adapter.grid.goodsList.size(); i++) {
			map = (Map<String, CodeTypeLabel>) adapter.grid.goodsList.get(i);

			ctlCode = (CodeTypeLabel) map.get("Item_StockCode");
			ctlName = (CodeTypeLabel) map.get("Item_StockName");

			ci.add(ctlCode.getCode());
			cs.add(ctlName.getLabel());
			ch.add(ctlCode.getLabel());
		}

		extras.putString("key_backbtn_lbl", "个股"); // 返回按钮标签

		extras.putInt("key_listindex", position);
		extras.putIntegerArrayList("key_goodsids", ci);
		extras.putStringArrayList("key_goodsnames", cs);
		extras.putStringArrayList("key_goodscodes", ch);

		intent.setClass(adapter.grid.getContext(), MDianJingQuote.class);

		intent.putExtras(extras);
		adapter.grid.getContext().startActivity(intent);

	}

}

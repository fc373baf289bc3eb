/*
 * Deletes a selected row from the manage screen when its delete button is tapped. The row leaves
 * both row lists, the selection marks in tempList are renumbered, and the removed stock goes to
 * changeOptionalStocks with mode 2.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

import com.galvizo.yicai.CodeMessage;

import java.util.Map;
import java.util.Vector;

final class DeleteClickListener implements View.OnClickListener {
	final ZiXuanManageAdapter adapter;
	final int position;
	final Map<String,Object> item;

	DeleteClickListener(ZiXuanManageAdapter adapter, int position, Map<String,Object> item) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		// remove(Object) returns true only when this position was marked, so a tap on an
		// unselected row does nothing.
		if (adapter.manage.tempList.remove(new Integer(position))) {

			adapter.manage.items.remove(position);
			// stockList3 runs parallel to items (see ReorderListener), so the row leaves both.
			adapter.manage.stockList3.remove(position);
			// 修正相应的tempList
			for (int i = 0; i < adapter.manage.tempList.size(); i++) {
				// Each mark above the deleted row moves down by one and is replaced in place, so i
				// stays valid. Deleting row 4 from marks {1, 4, 6} leaves {1, 5}.
				int n = (Integer) adapter.manage.tempList.get(i);
				if (n > position) {
					adapter.manage.tempList.removeElementAt(i);
					adapter.manage.tempList.add(i, n - 1);
				}
			}

			Vector<CodeMessage> list = new Vector<CodeMessage>();
			list.add((CodeMessage) item.get("Item"));
			adapter.manage.changeOptionalStocks((short) 2, list);
		}
	}
}

/*
 * Click handler for a search row's add control. If the row was not marked added when it was bound,
 * it wraps the row's "Item" CodeMessage in a one-element Vector and passes it to the activity's
 * changeOptionalStocks with operation 1.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

import com.galvizo.yicai.CodeMessage;

import java.util.Map;
import java.util.Vector;

final class AddStockClickListener implements View.OnClickListener {
	final SearchResultAdapter adapter;
	final Boolean hasAdded;
	final Map item;

	AddStockClickListener(final SearchResultAdapter searchResultAdapter,
			final Boolean hasAdded, final Map item) {
		this.adapter = searchResultAdapter;
		this.hasAdded = hasAdded;
		this.item = item;
	}

	@Override
	public final void onClick(final View v) {
		// The flag is captured when the row is bound, so a click on a row already shown as added
		// does nothing.
		if (!hasAdded) {
			CodeMessage codeMsg = (CodeMessage) item.get("Item");
			Vector<CodeMessage> codeList = new Vector<CodeMessage>();
			codeList.add(codeMsg);
			adapter.activity.changeOptionalStocks((short) 1,codeList);
		}
	}
}

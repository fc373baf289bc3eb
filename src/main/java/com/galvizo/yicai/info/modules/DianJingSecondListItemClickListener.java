/*
 * Does for the tab 1 list what the tab 0 listener does: it unwraps the GoodsListAdapter from the
 * header adapter and opens the news detail for the clicked row.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.galvizo.yicai.adapter.GoodsListAdapter;

final class DianJingSecondListItemClickListener implements AdapterView.OnItemClickListener {

	DianJingSecondListItemClickListener(MDianJing mDianJing) {
		this.owner = mDianJing;
	}

	final MDianJing owner;

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) this.owner
				.getListViewForTab(1).getAdapter();
		// Position minus 2 is passed, so the row at position 2 maps to item 0.
		this.owner
				.openNewsDetail(
						(GoodsListAdapter) headerViewListAdapter
								.getWrappedAdapter(), position - 2);
	}
}

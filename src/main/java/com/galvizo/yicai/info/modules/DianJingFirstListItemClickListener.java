/*
 * Opens the news detail for a row of MDianJing's tab 0 list, using the GoodsListAdapter wrapped
 * inside that list's header adapter.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.galvizo.yicai.adapter.GoodsListAdapter;

// 模块 ： 点睛
final class DianJingFirstListItemClickListener implements AdapterView.OnItemClickListener {

	DianJingFirstListItemClickListener(MDianJing mDianJing) {
		this.owner = mDianJing;
	}

	final MDianJing owner;

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) this.owner
				.getListViewForTab(0).getAdapter();
		// The clicked position is shifted down by 2 before use, so position 2 becomes item 0 of
		// the wrapped adapter.
		this.owner
				.openNewsDetail(
						(GoodsListAdapter) headerViewListAdapter
								.getWrappedAdapter(), position - 2);
	}
}

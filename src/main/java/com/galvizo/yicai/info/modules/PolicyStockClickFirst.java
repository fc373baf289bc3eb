package com.galvizo.yicai.info.modules;

import android.view.View;

import com.galvizo.yicai.data.NamePair2;

/**
 * First stock slot: the code must parse as an int, or the click throws NumberFormatException.
 */
final class PolicyStockClickFirst implements View.OnClickListener {

	final PolicyAdapter adapter;
	final NamePair2 stock;

	PolicyStockClickFirst(PolicyAdapter adapter, NamePair2 stock) {
		this.adapter = adapter;
		this.stock = stock;
	}
	
	@Override
	public final void onClick(View v) {
		adapter.policy.openQuote(
				Integer.parseInt(stock.code),
				 stock.name);
	}
}

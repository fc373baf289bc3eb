/*
 * Handles a click on a tip row's second entry. The triple's name must be a decimal integer and
 * becomes openQuote's first argument, and the triple's code becomes its second.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

import com.galvizo.yicai.data.TextTriple;

final class PolicyTipStockClickSecond implements View.OnClickListener {
	
	final PolicyTipAdapter adapter;
	final TextTriple stock;

	PolicyTipStockClickSecond(PolicyTipAdapter adapter, TextTriple stock) {
		this.adapter = adapter;
		this.stock = stock;
	}
	
	@Override
	public final void onClick(View v) {
		adapter.policy.openQuote(
				Integer.parseInt(stock.name),
				stock.code);
	}

}

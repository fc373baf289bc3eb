/*
 * Sends the fourth stock of a policy row to openQuote as its parsed code and its name. A code that
 * is not a decimal integer makes parseInt throw.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

import com.galvizo.yicai.data.PolicyStock;

final class PolicyStockClickFourth implements View.OnClickListener {
	
	final PolicyAdapter adapter;
	final PolicyStock stock;

	PolicyStockClickFourth(PolicyAdapter adapter, PolicyStock stock) {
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

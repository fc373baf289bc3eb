/*
 * Handles the third stock slot of a policy row. The code string becomes an int through parseInt,
 * so "600000" gives 600000, and is passed with the name to openQuote.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

import com.galvizo.yicai.data.PolicyStock;

final class PolicyStockClickThird implements View.OnClickListener {
	
	final PolicyAdapter adapter;
	final PolicyStock stock;

	PolicyStockClickThird(PolicyAdapter adapter, PolicyStock stock) {
		this.adapter = adapter;
		this.stock = stock;
	}

	@Override
	public final void onClick(View v) {
		adapter.policy.openQuote(
				Integer.parseInt(this.stock.code), 
				this.stock.name);
	}
}

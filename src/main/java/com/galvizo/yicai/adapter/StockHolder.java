/*
 * Only adapter is set at construction; every view field stays null until assigned, so code reading
 * a holder must fill it first.
 */
package com.galvizo.yicai.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one row of StockListAdapter.
 */
final class StockHolder {
	TextView nameView;
	TextView codeView;
	TextView reportDateView;
	TextView bDateView;
	TextView cpxNumView;
	LinearLayout stockLayout;
	LinearLayout quoteLayout;
	final StockListAdapter adapter;

	StockHolder(StockListAdapter adapter) {
		this.adapter = adapter;
	}
}

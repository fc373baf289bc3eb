/*
 * Holds no logic of its own: each field caches one view of a watchlist row, and the ZiXuanAdapter
 * passed to the constructor is kept.
 */
package com.galvizo.yicai.info.modules;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvizo.yicai.info.views.VHorizontalScrollView;

/**
 * Caches a watchlist row's views so recycled rows skip findViewById.
 */
final class ZiXuanItemHolder {
	final ZiXuanAdapter adapter;

	TextView stockName;
	TextView stockCode;
	TextView price;
	TextView zdf;
	TextView zd;
	TextView hsl;
	TextView zdf5;
	TextView hsl5;
	TextView lb;
	TextView zf;
	TextView expand;
	LinearLayout stockLayout;
	LinearLayout detail;
	LinearLayout stockQuote;
	LinearLayout detailInfo;
	/**
	 * Reports every change of its scrollX to its listener, so this row's columns can follow a
	 * shared offset.
	 */
	VHorizontalScrollView scrollView;
	ZiXuanItemHolder(ZiXuanAdapter adapter) {this.adapter = adapter;}
}

/*
 * Holds no logic: each field caches one view of a stock row, and the GridAdapter given at
 * construction is kept.
 */
package com.galvizo.yicai.info.views;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one GridAdapter row, kept as the row's tag.
 */
final class StockItemHolder {
	final GridAdapter adapter;
	TextView nameText;
	TextView codeText;
	TextView priceText;
	TextView changeRateText;
	TextView changeText;
	TextView turnoverRateText;
	TextView fiveDayChangeRateText;
	TextView fiveDayTurnoverRateText;
	TextView volumeRatioText;
	TextView amplitudeText;
	LinearLayout stockLayout;
	LinearLayout quoteLayout;
	/**
	 * Passes each scrollX change to its listener, letting the quote columns follow one shared
	 * horizontal offset.
	 */
	VHorizontalScrollView scrollView;

	StockItemHolder(GridAdapter adapter) {
		this.adapter = adapter;
	}
}

package com.galvizo.yicai.adapter;

import android.widget.TextView;

/**
 * Views of one row of InfoAdapter.
 */
final class InfoHolder {
	TextView timeView;
	TextView titleView;
	final InfoAdapter adapter;

	InfoHolder(InfoAdapter adapter) {
		this.adapter = adapter;
	}
}

/*
 * Caches one row's text views for ItemAdapter; it is built only through the byte constructor,
 * which delegates to the private one.
 */
package com.galvizo.yicai.adapter;

import android.widget.TextView;

final class ItemHolder {
	TextView iconView;
	TextView timeView;
	TextView bkView;
	TextView titleView;
	TextView subtitleView;
	final ItemAdapter adapter;

	private ItemHolder(ItemAdapter adapter) {
		this.adapter = adapter;
	}

	ItemHolder(ItemAdapter adapter, byte b) {
		this(adapter);
	}
}

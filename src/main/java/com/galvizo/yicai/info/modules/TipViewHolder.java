/*
 * Holds one tip row's title and date views; it is stored in the row's tag so reused rows skip the
 * view lookups.
 */
package com.galvizo.yicai.info.modules;

import android.widget.TextView;

final class TipViewHolder {
	final TipAdapter adapter;

	TextView dateView;
	TextView titleView;
	TipViewHolder(TipAdapter adapter) {this.adapter = adapter;}
}

/*
 * Item-click handler for the tip list. Its onItemClick has an empty body, so tapping a tip row
 * does nothing.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;
import android.widget.AdapterView;

final class TipItemClickListener implements AdapterView.OnItemClickListener {
	final MTip activity;
	TipItemClickListener(MTip activity){this.activity = activity;}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}

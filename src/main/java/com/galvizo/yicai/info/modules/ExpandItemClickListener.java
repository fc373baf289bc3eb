/*
 * Toggles a ZiXuan row's detail panel when tapped, but only while the screen's initialGoods is
 * null. ZiXuanAdapter attaches it in that case.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class ExpandItemClickListener implements View.OnClickListener {
	final ZiXuanAdapter adapter;
	final View view;
	final int position;

	ExpandItemClickListener(ZiXuanAdapter adapter, View view, int position) {
		this.adapter = adapter;
		this.view = view;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if(adapter.zixuan.initialGoods == null){
   			adapter.zixuan.toggleDetail(view, position);
		}
	}
}

/*
 * Toggles the detail of a tapped ZiXuan row, passing the row position less one. Taps are ignored
 * while initialGoods is set.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;
import android.widget.AdapterView;

final class ZiXuanItemClickListener implements AdapterView.OnItemClickListener{
	final MZiXuan activity;
	ZiXuanItemClickListener(MZiXuan activity){this.activity = activity;}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		if(this.activity.initialGoods != null)
			return;

		this.activity.toggleDetail(view, position - 1);
	}                   
}

/*
 * On a reload action, asks the ZiXuan activity to refresh its grid.
 */
package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.info.views.OnActionListener;

final class ZiXuanReloadListener implements OnActionListener{
	final MZiXuan activity;
	ZiXuanReloadListener(MZiXuan activity){this.activity = activity;}
	
	@Override
	public final void onAction() {
		this.activity.refreshGrid();		
	}
}

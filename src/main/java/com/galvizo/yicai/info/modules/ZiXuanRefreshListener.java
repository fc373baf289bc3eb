/*
 * Refresh-button handler that shows the ZiXuan refresh progress and then reloads its data through
 * onResumeLoad.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class ZiXuanRefreshListener implements View.OnClickListener{
	final MZiXuan activity;
	ZiXuanRefreshListener(MZiXuan activity){this.activity = activity;} 

	public final void onClick(View v) {
		// showRefreshProgress runs before onResumeLoad.
		this.activity.showRefreshProgress();
		this.activity.onResumeLoad();
	}
}

package com.galvizo.yicai.info.modules;

import android.view.View;

final class ZiXuanRefreshListener implements View.OnClickListener{
	final MZiXuan activity;
	ZiXuanRefreshListener(MZiXuan activity){this.activity = activity;} 

	public final void onClick(View v) {
		// readCpuInfo runs before onResumeLoad, and its result is ignored here.
		this.activity.readCpuInfo();
		this.activity.onResumeLoad();
	}
}

/*
 * Manage-button handler. It releases the ZiXuan activity's pending requests first, and only then
 * opens the manage screen on top.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.view.View;

final class ZiXuanManageListener implements View.OnClickListener{
	final MZiXuan activity;
	ZiXuanManageListener(MZiXuan activity){this.activity = activity;}

	public final void onClick(View v) {
		this.activity.releaseRequests();

		Intent intent = new Intent(this.activity, MZiXuanManage.class);
		this.activity.startActivity(intent);
	}
}

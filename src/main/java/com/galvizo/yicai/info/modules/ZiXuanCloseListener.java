/*
 * Click handler that finishes the ZiXuan activity it holds.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class ZiXuanCloseListener implements View.OnClickListener{
	final MZiXuan activity;
	ZiXuanCloseListener(MZiXuan activity){this.activity = activity;}

	public final void onClick(View v) {
		this.activity.finish();
	}
}

/*
 * Opens MSearch from the manage screen and passes a fixed title string under key_title.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class ManageAddStockListener implements View.OnClickListener {
	final MZiXuanManage manage;

	ManageAddStockListener(MZiXuanManage manage) {
		this.manage = manage;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(manage, MSearch.class);
		Bundle bundle = new Bundle();
		// The title is a literal here rather than a string resource.
		bundle.putString("key_title", "添加自选");
		intent.putExtras(bundle);
		manage.startActivity(intent);
	}
}

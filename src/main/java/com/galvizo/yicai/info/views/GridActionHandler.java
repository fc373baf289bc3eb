package com.galvizo.yicai.info.views;

import android.content.Intent;
import android.os.Bundle;

import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.modules.MZiXuan;

final class GridActionHandler implements OnActionListener {
	final CBlockGrid grid;	// Encloser instance.
	GridActionHandler(CBlockGrid grid) {
		this.grid = grid;
	}
	
	/**
	 * Opens the goods list for grid.currentQuote, which must be set before this fires; its name also
	 * labels the back button.
	 */
	public void onAction() {
		Bundle bundle = new Bundle();
		bundle.putString("key_backbtn_lbl", grid.currentQuote.name);
		bundle.putInt("key_goods_id", grid.currentQuote.code);
		bundle.putString("key_goods_name", grid.currentQuote.name);
    	
		// Open the goods list module.
		bundle.putInt("key_layout_id",R.layout.yicai_info_module_goodslist);
    	Intent intent = new Intent(grid.getContext(),MZiXuan.class);
    	intent.putExtras(bundle);
    	grid.getContext().startActivity(intent);
	}
}

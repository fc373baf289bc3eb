/*
 * Opens MNewsDetail at entry 2 of the screen's stockList when an expanded row's third news title
 * is tapped. releaseRequests is called on the screen before the activity starts.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galvizo.yicai.info.R;

final class NewsTitle3ClickListener implements View.OnClickListener {
	final ZiXuanAdapter adapter;

	NewsTitle3ClickListener(ZiXuanAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		final int index = 2;
		// Needs at least three entries. With size 2 the bound is 1, 2 <= 1 fails, and the tap does
		// nothing.
		if (adapter.zixuan.stockList != null
				&& index <= adapter.zixuan.stockList.size() - 1) {
			adapter.zixuan.releaseRequests();

			Bundle bundle = new Bundle();
			bundle.putString("key_title", 
					adapter.zixuan.getResources().getString(R.string.txt_goods_info_title));
			bundle.putString("key_backbtn_lbl", 
					adapter.zixuan.getResources().getString(R.string.txt_back));
			bundle.putInt("key_newsindex", index);
			// The whole list is passed, and key_newsindex selects which entry is shown.
			bundle.putSerializable("key_newslist", adapter.zixuan.stockList);

			Intent intent = new Intent(adapter.zixuan, MNewsDetail.class);
			intent.putExtras(bundle);

			adapter.zixuan.startActivity(intent);
		}
	}
}

/*
 * Opens the news detail activity when an item in the pager block is selected. The activity
 * receives the selected index and the block's whole info list, so it can show that item within its
 * list. The title and back-button label are read from string resources at click time.
 */
package com.galvizo.yicai.info.views;

import android.content.Intent;
import android.os.Bundle;

import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.modules.MNewsDetail;

final class NewsOpenListener implements OnItemSelectedListener {
	
	final CBlockPager owner;

    NewsOpenListener(CBlockPager owner) {
        this.owner = owner;
	}

	@Override
	public final void onItemSelected(int arg0) {
		final Bundle bundle = new Bundle();
		bundle.putString("key_title", owner
				.getResources().getString(
						R.string.txt_goods_info_title));
		bundle.putString(
				"key_backbtn_lbl",
				owner.getResources()
						.getString(R.string.txt_back));

		// The index is passed through as it is, so it must be a valid position in infoVector for
		// the detail screen.
		bundle.putInt("key_newsindex", arg0);
		bundle.putSerializable("key_newslist",
				owner.infoVector);
		bundle.putBoolean("key_isstockinfo", false);

		final Intent viewIntent = new Intent(owner.getContext(),
				MNewsDetail.class);
		viewIntent.putExtras(bundle);
		owner.getContext().startActivity(viewIntent);
	}
}

/*
 * Opens the news detail screen when a message center row is tapped. It hands over the host's whole
 * message list along with the tapped position, so the detail screen picks the item itself.
 */
package com.galvizo.yicai.info;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galvizo.yicai.info.modules.MNewsDetail;

final class NewsItemClickListener implements AdapterView.OnItemClickListener {
	final MsgCenter msgCenter;

	NewsItemClickListener(MsgCenter host) {
		msgCenter = host;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (position >= 0) {
			Intent intent = new Intent(msgCenter, MNewsDetail.class);
			intent.putExtra("key_newslist", msgCenter.messages);
			intent.putExtra("key_newsindex", position);
			// Keeps the detail activity out of the recent-apps list.
			intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			msgCenter.startActivity(intent);
		}
	}
}

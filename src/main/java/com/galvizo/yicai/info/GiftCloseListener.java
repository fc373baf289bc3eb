/*
 * Dismisses the held activity's gift popup when the close image is clicked.
 */
package com.galvizo.yicai.info;

import android.view.View;

final class GiftCloseListener implements View.OnClickListener {
	final YiCaiInfo info;

	GiftCloseListener(YiCaiInfo info1) {
		info = info1;
	}

	@Override
	public final void onClick(View view) {
		info.giftPopup.dismiss();
	}
}

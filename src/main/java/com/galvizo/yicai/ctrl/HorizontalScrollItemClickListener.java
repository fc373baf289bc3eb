/*
 * Click handler bound to one tab position: it reports the position to the owner's selection
 * listener, then tells the owner to select that tab.
 */
package com.galvizo.yicai.ctrl;

import android.view.View;

/**
 * Tab项点击监听
 *
 */
final class HorizontalScrollItemClickListener implements View.OnClickListener {

	final CTrlHorizontalScrollView owner;
	final int position;

	HorizontalScrollItemClickListener(CTrlHorizontalScrollView owner, int position) {

		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {

		this.owner.tabSelectedListener.onItemSelected(this.position);
		this.owner.selectTab(this.position);
	}
}

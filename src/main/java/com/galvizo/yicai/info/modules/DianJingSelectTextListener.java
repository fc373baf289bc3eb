/*
 * Click handler for one entry of the cycle menu. It closes the menu, writes the entry's text onto
 * the button that opened it and requests data for that cycle.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class DianJingSelectTextListener implements android.view.View.OnClickListener {

	DianJingSelectTextListener(MDianJing mDianJing, String text) {
		this.owner = mDianJing;
		this.text = text;
	}

	final MDianJing owner;
	final String text;

	@Override
	public void onClick(View view) {
		this.owner.cycleMenu.dismiss();

		// Index 0 drives the xxzl request and index 1 the zdgg request; any other index only
		// closes the menu.
		if (this.owner.cycleSelectedIndex == 0) {
			this.owner.cycleBtnOne.setText(text);
			this.owner.requestXxzlByCycle(text);
		} else if (this.owner.cycleSelectedIndex == 1) {
			this.owner.cycleBtnTwo.setText(text);
			this.owner.requestZdggByCycle(text);
		}
	}
}

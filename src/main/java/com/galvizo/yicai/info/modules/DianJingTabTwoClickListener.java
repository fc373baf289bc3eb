/*
 * Requests level info 2, then marks only the second zxgz button as selected and clears the other
 * two.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class DianJingTabTwoClickListener implements android.view.View.OnClickListener {

	DianJingTabTwoClickListener(MDianJing mDianJing) {
		this.owner = mDianJing;
	}

	final MDianJing owner;

	@Override
	public void onClick(View view) {
		this.owner.requestLevelInfo(2);
		this.owner.zxgzBtnFirst.setSelected(false);
		this.owner.zxgzBtnSecond.setSelected(true);
		this.owner.zxgzBtnThird.setSelected(false);
	}
}

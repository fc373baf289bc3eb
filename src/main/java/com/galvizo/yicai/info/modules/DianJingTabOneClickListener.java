/*
 * Requests level info 1, then marks only the first of the three zxgz buttons as selected and
 * clears the other two.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class DianJingTabOneClickListener implements android.view.View.OnClickListener {

	DianJingTabOneClickListener(MDianJing mDianJing) {
		this.owner = mDianJing;
	}

	final MDianJing owner;

	@Override
	public void onClick(View view) {
		this.owner.requestLevelInfo(1);
		this.owner.zxgzBtnFirst.setSelected(true);
		this.owner.zxgzBtnSecond.setSelected(false);
		this.owner.zxgzBtnThird.setSelected(false);
	}
}

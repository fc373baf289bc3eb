/*
 * Requests level info 3, then marks only the third zxgz button as selected and clears the first
 * two.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class DianJingTabThreeClickListener implements android.view.View.OnClickListener {

	DianJingTabThreeClickListener(MDianJing mDianJing) {
		this.owner = mDianJing;
	}

	final MDianJing owner;

	@Override
	public void onClick(View view) {
		this.owner.requestLevelInfo(3);
		this.owner.zxgzBtnFirst.setSelected(false);
		this.owner.zxgzBtnSecond.setSelected(false);
		this.owner.zxgzBtnThird.setSelected(true);
	}
}

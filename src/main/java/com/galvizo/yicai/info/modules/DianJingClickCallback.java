/*
 * Adapts a View.OnClickListener to OnActionListener. Each onAction calls the wrapped listener's
 * onClick with a null view, so that listener must not need its view.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

import com.galvizo.yicai.info.views.OnActionListener;

final class DianJingClickCallback implements OnActionListener {

	DianJingClickCallback(MDianJing mDianJing, View.OnClickListener onclicklistener) {
		this.owner = mDianJing;
		this.listener = onclicklistener;
	}

	final MDianJing owner;

	final View.OnClickListener listener;

	@Override
	public void onAction() {
		this.listener.onClick(null);
	}
}

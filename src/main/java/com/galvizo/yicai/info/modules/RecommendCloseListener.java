/*
 * Click handler that finishes the recommend activity when its view is tapped.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class RecommendCloseListener implements View.OnClickListener {
	final MRecommend activity;

	RecommendCloseListener(final MRecommend mRecommend) {
		this.activity = mRecommend;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}

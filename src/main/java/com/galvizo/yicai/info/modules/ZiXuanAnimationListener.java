/*
 * Runs when a ZiXuan row's expand or collapse animation ends. It sets the row's title to a plus or
 * minus label, depending on whether the detail view is gone, and then scrolls the list to that
 * row.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.galvizo.yicai.info.R;

final class ZiXuanAnimationListener implements Animation.AnimationListener{
	final MZiXuan activity;
	final View view;
	final TextView titleView;
	final int position;

	ZiXuanAnimationListener(MZiXuan activity, View view, TextView title, int position){
		this.activity = activity;
		this.view = view;
		this.titleView = title;
		this.position = position;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		if(this.view.getVisibility() == View.GONE)
			this.titleView.setText(this.activity.getResources().getString(R.string.plus));
		else
			this.titleView.setText(this.activity.getResources().getString(R.string.minus));
		// The position is shifted by one, so item 4 selects list row 5.
		this.activity.listView.setSelection(position + 1);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}

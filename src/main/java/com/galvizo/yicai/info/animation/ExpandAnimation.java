package com.galvizo.yicai.info.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * Expands or collapses a view inside a LinearLayout by sliding its bottom margin. A hidden view is
 * made visible and its margin goes from its current (negative) value to 0; a visible view's margin
 * goes from 0 to minus its height, and the view is then hidden (GONE).
 */
public class ExpandAnimation extends Animation {
	private final View view;
	private final LinearLayout.LayoutParams params;
	private final int marginStart;
	private final int marginEnd;
	private final boolean collapsing;
	private boolean done = false;

	public ExpandAnimation(View view) {
		setDuration(300);
		this.view = view;
		params = (LinearLayout.LayoutParams) view.getLayoutParams();
		collapsing = view.getVisibility() == View.VISIBLE;
		marginStart = params.bottomMargin;
		marginEnd = collapsing ? -view.getHeight() : 0;
		// A GONE view is not drawn, so it would never run the animation.
		view.setVisibility(View.VISIBLE);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		if (interpolatedTime < 1.0f) {
			params.bottomMargin = marginStart + (int) ((marginEnd - marginStart) * interpolatedTime);
			view.requestLayout();
		} else if (!done) {
			params.bottomMargin = marginEnd;
			view.requestLayout();
			if (collapsing) {
				view.setVisibility(View.GONE);
			}
			done = true;
		}
	}
}

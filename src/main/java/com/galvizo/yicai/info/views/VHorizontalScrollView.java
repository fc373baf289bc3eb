package com.galvizo.yicai.info.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view that reports every change of its scrollX to a listener, so a header and
 * the rows of a list can be kept at the same offset.
 */
public class VHorizontalScrollView extends HorizontalScrollView {
	private OnIndexSelectedListener scrollListener = null;

	public VHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setOnIndexSelectedListener(OnIndexSelectedListener listener) {
		scrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onIndexSelected(l);
		}
	}
}

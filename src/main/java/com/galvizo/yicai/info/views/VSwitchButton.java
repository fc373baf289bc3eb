package com.galvizo.yicai.info.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * On/off switch: a thumb that slides across a track holding the state label. A click toggles it
 * with an animation; the listener hears the new state when the animation has ended.
 */
public class VSwitchButton extends FrameLayout {
	View thumbView;
	TextView labelView;
	boolean checked = false;
	OnCheckedChangeListener checkedListener = null;

	public VSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		labelView = new TextView(context);
		labelView.setPadding(12, 6, 12, 6);
		labelView.setTextColor(0xffffffff);
		addView(labelView, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		thumbView = new View(context);
		thumbView.setBackgroundColor(0xfff8f8f8);
		addView(thumbView, new FrameLayout.LayoutParams(0, LayoutParams.FILL_PARENT));
		setOnClickListener(new SwitchClickListener(this));
		showState();
	}

	public final boolean isChecked() {
		return checked;
	}

	/** Sets the state at once, without animation and without calling the listener. */
	public final void setChecked(boolean checked) {
		this.checked = checked;
		showState();
		labelView.setGravity(checked ? Gravity.RIGHT : Gravity.LEFT);
	}

	public final void setOnSwitchListener(OnCheckedChangeListener listener) {
		checkedListener = listener;
	}

	/** Flips the state and slides the thumb to its new side. */
	public final void toggle() {
		checked = !checked;
		int from = thumbView.getLeft();
		showState();
		int to = checked ? 0 : getWidth() - thumbView.getWidth();
		TranslateAnimation animation = new TranslateAnimation(from - to, 0, 0, 0);
		animation.setDuration(200);
		animation.setAnimationListener(new SwitchAnimationListener(this));
		thumbView.startAnimation(animation);
	}

	/** The thumb covers the left half when on, the right half when off, the label the other half. */
	private void showState() {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) thumbView.getLayoutParams();
		params.gravity = checked ? Gravity.LEFT : Gravity.RIGHT;
		thumbView.setLayoutParams(params);
		labelView.setText(checked ? "开" : "关");
		setBackgroundColor(checked ? 0xff3a7fd5 : 0xffc0c0c0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) thumbView.getLayoutParams();
		params.width = w / 2;
		thumbView.setLayoutParams(params);
	}
}

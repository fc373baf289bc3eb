package com.galvizo.yicai.info.views;

import android.view.Gravity;
import android.view.animation.Animation;

/**
 * Simple Animation event listener to remove the animation when it has finished.
 */
final class SwitchAnimationListener implements Animation.AnimationListener {
	final VSwitchButton button;
	SwitchAnimationListener(VSwitchButton button) {
		this.button = button;
	}
	
    public void onAnimationStart(Animation animation) {
    }

    /**
     * The checked listener fires only here, after the thumb animation ends, so it sees the final
     * state and label alignment.
     */
    public void onAnimationEnd(Animation animation) {
        // Remove the animation.
        button.thumbView.clearAnimation();
        // Orientate text.
		if (button.checked) {
			// Align to the right if switched on.
			button.labelView.setGravity(Gravity.RIGHT);
		} else {
			// Align to the left if switched off.
			button.labelView.setGravity(Gravity.LEFT);
		}
        if (button.checkedListener != null) {
        	button.checkedListener.onCheckedChanged(button.checked);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}

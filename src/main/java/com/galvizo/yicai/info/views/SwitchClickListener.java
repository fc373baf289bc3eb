package com.galvizo.yicai.info.views;

import android.view.View;

/**
 * Handles click events on this view and toggles the underlying button.
 */
final class SwitchClickListener implements View.OnClickListener {
	final VSwitchButton button;
	SwitchClickListener(VSwitchButton button) {
		this.button = button;
	}
	
	/**
	 * Any click on the attached view flips the switch, whatever its state.
	 */
	public void onClick(View v) {
		button.toggle();
	}
}

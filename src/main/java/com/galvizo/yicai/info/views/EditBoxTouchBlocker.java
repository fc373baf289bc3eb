/*
 * Touch listener that returns true for every event, consuming all touches on the view it is
 * attached to.
 */
package com.galvizo.yicai.info.views;

import android.view.MotionEvent;
import android.view.View;

final class EditBoxTouchBlocker implements View.OnTouchListener {
	final VEditBox editBox;
	
	EditBoxTouchBlocker(VEditBox box) {
		editBox = box;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		// Block the event.
		return true;
	}
}

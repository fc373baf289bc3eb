/*
 * Touch listener on the video surface that toggles the title bar and controls on touch down, and
 * schedules them to hide when the touch ends or is cancelled.
 */
package com.galvizo.yicai.info.modules;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener {

	final MPeiXunVideoPlayer player;

	VideoTouchListener(MPeiXunVideoPlayer player) {
		this.player = player;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Masking drops the pointer index bits.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A tap hides the controls when both are showing. Otherwise showControls
			// decides.
			if (player.titleBar.getVisibility() == View.VISIBLE && player.controller.getVisibility() == View.VISIBLE) {
				player.titleBar.setVisibility(View.GONE);
				player.controller.setVisibility(View.GONE);
			} else {
				MPeiXunVideoPlayer.showControls(player);
			}
			break;
		// Lifting or cancelling the touch starts the delayed hide whether the controls were just
		// shown or hidden.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			player.scheduleHideControls();
			break;
		case MotionEvent.ACTION_MOVE:
		default:
			break;
		}
		// Returning true consumes each event, so the later move and up events of the same gesture
		// come to this listener.
		return true;
	}

}

/*
 * Pauses the player when the screen turns off and resumes it only on ACTION_USER_PRESENT, after
 * unlock, through MPeiXunVideoPlayer's static helpers. ACTION_SCREEN_ON alone changes nothing.
 */
package com.galvizo.yicai.info.modules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver extends BroadcastReceiver {	
	final MPeiXunVideoPlayer player;
	
	ScreenStateReceiver(MPeiXunVideoPlayer module) {
		this.player = module;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Actions other than these three fall through without effect.
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			MPeiXunVideoPlayer.pausePlayback(this.player);
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			// nothing to do until the user unlocks
		} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
			MPeiXunVideoPlayer.resumePlayback(this.player);
		}
	}
}

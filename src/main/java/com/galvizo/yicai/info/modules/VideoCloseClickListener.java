/*
 * Click listener that closes the video player by calling its finish method.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class VideoCloseClickListener implements View.OnClickListener {

	final MPeiXunVideoPlayer player;

	VideoCloseClickListener(MPeiXunVideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void onClick(View v) {
		player.finish();
	}

}

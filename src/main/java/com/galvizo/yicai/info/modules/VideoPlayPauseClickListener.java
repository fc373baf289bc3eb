/*
 * Toggles playback from the play button, using its tag as the state: "play" means playing and
 * shows the pause icon, and "pause" means paused and shows the play icon.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvizo.yicai.info.R;

final class VideoPlayPauseClickListener implements View.OnClickListener {

	final MPeiXunVideoPlayer player;

	VideoPlayPauseClickListener(MPeiXunVideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void onClick(View v) {
		if (((String) v.getTag()).equals("play")) {
			MPeiXunVideoPlayer.pausePlayback(player);
			((ImageView) (((ViewGroup) v).getChildAt(0))).setImageDrawable(player.getResources().getDrawable(R.drawable.ic_video_btn_play));
			v.setTag("pause");
			// Cancels any pending message 2, which would hide the title bar and controls, so they
			// stay up while paused.
			if (player.handler.hasMessages(2))
				player.handler.removeMessages(2);
			player.screenMask.setVisibility(View.VISIBLE);
		} else {
			MPeiXunVideoPlayer.resumePlayback(player);
			((ImageView) (((ViewGroup) v).getChildAt(0))).setImageDrawable(player.getResources().getDrawable(R.drawable.ic_video_btn_pause));
			v.setTag("play");
			player.screenMask.setVisibility(View.GONE);
		}

	}

}

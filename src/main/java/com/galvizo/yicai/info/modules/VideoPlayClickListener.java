/*
 * Click listener that resumes playback, hides the screen mask and puts the play button into its
 * playing state: the pause icon on its first child and the tag "play", the state
 * VideoPlayPauseClickListener reads.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvizo.yicai.info.R;

final class VideoPlayClickListener implements View.OnClickListener {

	final MPeiXunVideoPlayer player;

	VideoPlayClickListener(MPeiXunVideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void onClick(View v) {
		MPeiXunVideoPlayer.resumePlayback(player);
		player.screenMask.setVisibility(View.GONE);
		((ImageView) (((ViewGroup) player.playButton).getChildAt(0))).setImageDrawable(player.getResources().getDrawable(
				R.drawable.ic_video_btn_pause));
		player.playButton.setTag("play");
	}

}

/*
 * Seeks the player when the user releases the seek bar; progress during the drag is ignored.
 */
package com.galvizo.yicai.info.modules;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.galvizo.yicai.info.R;

final class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final MPeiXunVideoPlayer player;

	VideoSeekBarListener(MPeiXunVideoPlayer player) {
		this.player = player;
	}

	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
		if (player.videoList != null) {
			int max = seekBar.getMax();
			int progress = seekBar.getProgress();
			// The float cast keeps the ratio from truncating to 0; for example, progress 500 of
			// max 1000 over a total of 300000 seeks to 150000.
			int seekPosition = (int) ((float) progress / max * player.videoList.getTotalDuration());
			player.playVideoAt(seekPosition);
			// A seek while paused switches the button to its playing state and pause icon.
			if (player.playButton.getTag().equals("pause")) {
				player.playButton.setTag("play");
				((ImageView) (((ViewGroup) player.playButton).getChildAt(0))).setImageDrawable(player.getResources().getDrawable(R.drawable.ic_video_btn_pause));
			}
		}
	}

}

/*
 * Handles player messages. 1 updates the seek bar and time text and repeats every 200 ms while a
 * media player exists, 2 hides the title bar and controls, and 3 shows them.
 */
package com.galvizo.yicai.info.modules;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class VideoProgressHandler extends Handler {

	final MPeiXunVideoPlayer player;

	VideoProgressHandler(MPeiXunVideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			if (player.mediaPlayer != null) {
				int currentVideoPlay = player.mediaPlayer.getCurrentPosition();
				M3u8Segment currentSegment = player.videoList.getCurrentSegment();
				long videoLength = player.videoList.getTotalDuration();
				// The position in the whole video is the current segment's offset plus the
				// position inside it. For example, offset 60000, position 15000 and total 300000
				// give 0.25, which is 250 on a seek bar with max 1000.
				float v = (float) (currentVideoPlay + currentSegment.offset) / videoLength;
				player.seekBar.setProgress((int) (v * player.seekBar.getMax()));
				player.timeText.setText(MPeiXunVideoPlayer.formatProgress(MPeiXunVideoPlayer.formatTime((int) (v * videoLength)), MPeiXunVideoPlayer.formatTime(videoLength)));
				// Clearing queued ticks first keeps only one update pending.
				player.handler.removeMessages(1);
				player.handler.sendEmptyMessageDelayed(1, 200L);
			}
			break;
		case 2:
			player.titleBar.setVisibility(View.GONE);
			player.controller.setVisibility(View.GONE);
			break;
		case 3:
			player.titleBar.setVisibility(View.VISIBLE);
			player.controller.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}

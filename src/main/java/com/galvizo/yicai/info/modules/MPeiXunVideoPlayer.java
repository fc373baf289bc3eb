/*
 * Plays a video as a series of segments from an M3u8Playlist, creating a new MediaPlayer for each
 * segment and moving on to the next when one completes. The activity is its own MediaPlayer
 * listener: onPrepared starts playback, sends handler message 1 and schedules message 2 for five
 * seconds later, and showControls cancels any pending message 2 and may send message 3.
 * Screen-state broadcasts go to screenReceiver from onCreate until onDestroy. initViews reads the
 * title and URL extras and connects the surface, seek bar and buttons to their listener classes.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvizo.yicai.info.R;

public class MPeiXunVideoPlayer extends MBaseModule implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnSeekCompleteListener {

	private SurfaceView surfaceView = null;
	SeekBar seekBar = null;
	private SurfaceHolder surfaceHolder = null;
	/**
	 * Read by playVideoAt and onCompletion. While it is null, playVideoAt does nothing.
	 */
	M3u8Playlist videoList = null;

	/**
	 * Null whenever no segment is loaded; resumePlayback uses that to restart from segment 0.
	 */
	MediaPlayer mediaPlayer;

	View playButton = null;
	View controller = null;
	TextView timeText = null;
	View titleBar = null;
	View screenMask = null;
	String videoUrl;

	// Formats milliseconds as mm:ss
	static String formatTime(long millis) {
		// Example: 125500 ms becomes 125 s, then 2 min 5 s, printed as "02:05". There is no hours
		// field, so long videos show minutes above 59.
		long seconds = millis / 1000L;
		int minutes = (int) (seconds / 60L);
		int remainder = (int) (seconds % 60L);

		return String.format("%1$02d:%2$02d", Integer.valueOf(minutes),
				Integer.valueOf(remainder));
	}

	/**
	 * Acts only while a bar is visible. An already pending message 2 returns early, so repeated
	 * calls do not push the hide time back.
	 */
	final void scheduleHideControls() {
		if (titleBar.getVisibility() != View.GONE
				|| controller.getVisibility() != View.GONE) {
			if (handler.hasMessages(2))
				return;

			if (handler.hasMessages(2))
				handler.removeMessages(2);

			long delay = 5000;

			if (delay <= 0) {
				handler.sendEmptyMessage(2);
			} else {
				handler.sendEmptyMessageDelayed(2, delay);
			}
		}
	}

	/**
	 * Example: "02:05" and "10:00" give "02:05/10:00".
	 */
	static String formatProgress(String current, String total) {
		return String.format("%1$s/%2$s", current, total);
	}

	private ScreenStateReceiver screenReceiver = new ScreenStateReceiver(this);

	void playVideoAt(int index) {
		// The old player is released before a new one is made, so only one MediaPlayer drives the
		// surface.
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}

		if (videoList != null) {
			String url = videoList.getSegmentUrl(index);

			// A null URL leaves mediaPlayer null, so nothing plays.
			if (url != null) {
				mediaPlayer = new MediaPlayer();

				try {
					// Listeners are set before prepareAsync, which returns at once; playback
					// actually begins in onPrepared.
					mediaPlayer.setOnPreparedListener(this);
					mediaPlayer.setOnSeekCompleteListener(this);
					mediaPlayer.setOnErrorListener(this);
					mediaPlayer.setOnCompletionListener(this);
					mediaPlayer.setOnBufferingUpdateListener(this);

					mediaPlayer.setDataSource(this, Uri.parse(url));
					mediaPlayer.setDisplay(surfaceHolder);
					mediaPlayer.prepareAsync();
				} catch (Exception e) {
					Log.e("MPeiXunVideoPlayer", "Failed to set up video segment " + index, e);
					// On a setup failure the player is released and set to null, leaving the same
					// state as when no segment exists.
					if (mediaPlayer != null) {
						mediaPlayer.release();
						mediaPlayer = null;
					}
				}
			}
		}
	}

	// Resumes the current player, or starts from the first segment if none exists
	static void resumePlayback(MPeiXunVideoPlayer player) {
		if (player.mediaPlayer != null) {
			player.mediaPlayer.start();
		} else {
			player.playVideoAt(0);
		}
	}

	static void pausePlayback(MPeiXunVideoPlayer player) {
		if (player.mediaPlayer != null) {
			player.mediaPlayer.pause();
		}
	}

	// Cancels the pending auto-hide and posts message 3 when a bar is hidden
	static void showControls(MPeiXunVideoPlayer player) {
		// Cancelling the pending message 2 stops shown bars from hiding on the old timer.
		if (player.handler.hasMessages(2)) {
			player.handler.removeMessages(2);
		}

		if (player.titleBar.getVisibility() == View.GONE
				|| player.controller.getVisibility() == View.GONE) {
			player.handler.sendEmptyMessage(3);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);

		registerReceiver(screenReceiver, filter);
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	public void onCompletion(MediaPlayer mp) {
		// Requires videoList to be set. Each finished segment chains to the next one's offset, and
		// playback ends when nextSegment returns null: the player goes, so the progress loop stops
		// and the next play starts at segment 0.
		M3u8Segment segment = videoList.nextSegment();

		if (segment != null) {
			playVideoAt(segment.offset);
		} else {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Returning false makes MediaPlayer go on to call onCompletion after the error.
	 */
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.d("", "@@@ ERROR!!! what " + what + ", extra " + extra);

		return false;
	}

	public void onPrepared(MediaPlayer mp) {
		// Message 1 is sent only after start(), and the hide timer begins with it.
		mediaPlayer.start();

		handler.sendEmptyMessage(1);
		scheduleHideControls();
	}

	public void onSeekComplete(MediaPlayer mp) {

	}

	@Override
	protected void onStop() {
		// The player is only paused here. It is released in onDestroy.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}

		super.onStop();
	}

	protected void onDestroy() {
		super.onDestroy();

		// Releasing first and then clearing messages 1 and 2 keeps queued handler work from
		// running after the activity is gone.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}

		handler.removeMessages(1);

		if (handler.hasMessages(2))
			handler.removeMessages(2);

		Log.v("dev", "onDestory");
		unregisterReceiver(screenReceiver);
	}

	/**
	 * Field initializers run during construction, so the handler exists before any lifecycle or
	 * listener method can use it.
	 */
	Handler handler = new VideoProgressHandler(this);

	@Override
	public final void initViews() {
		setContentView(R.layout.yicai_info_module_peixun_video_player);

		timeText = (TextView) findViewById(R.id.video_time);

		titleBar = findViewById(R.id.video_title_bar);
		controller = findViewById(R.id.video_controller);

		screenMask = findViewById(R.id.screen_mask);
		screenMask.setOnClickListener(new VideoPlayClickListener(this));

		TextView textView = (TextView) findViewById(R.id.video_title);
		final Intent intent = getIntent();
		textView.setText(intent.getStringExtra("video_title"));

		findViewById(R.id.btn_back).setOnClickListener(
				new VideoCloseClickListener(this));

		playButton = findViewById(R.id.btn_play);
		playButton.setOnClickListener(new VideoPlayPauseClickListener(this));

		videoUrl = getIntent().getStringExtra("video_url");

		surfaceView = (SurfaceView) findViewById(R.id.surface_view);
		surfaceView.setOnTouchListener(new VideoTouchListener(this));

		seekBar = (SeekBar) findViewById(R.id.seek_bar);
		seekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));

		surfaceHolder = surfaceView.getHolder();
		// The screen stays on while the surface is shown, and the surface format is set to
		// RGBA_8888 before the surface callback is added.
		surfaceHolder.setKeepScreenOn(true);
		surfaceHolder.setFormat(PixelFormat.RGBA_8888);
		surfaceHolder.addCallback(new VideoSurfaceCallback(this));
	}

	@Override
	public final void handleIntent(Intent intent) {

	}

	@Override
	public final void initData() {

	}
}

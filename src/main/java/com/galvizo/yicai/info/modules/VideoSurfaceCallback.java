/*
 * Ties playlist loading to the video surface. Each surfaceCreated starts a new PlaylistLoadTask
 * for the player's videoUrl, and surfaceDestroyed cancels the latest task if it has not finished.
 */
package com.galvizo.yicai.info.modules;

import android.os.AsyncTask;
import android.view.SurfaceHolder;

final class VideoSurfaceCallback implements SurfaceHolder.Callback {
	private PlaylistLoadTask loadTask;
	final MPeiXunVideoPlayer player;
	
	VideoSurfaceCallback(MPeiXunVideoPlayer module) {
		this.player = module;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		this.loadTask = new PlaylistLoadTask(this.player);
		this.loadTask.execute(new String[]{this.player.videoUrl});
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		// A cancelled AsyncTask skips onPostExecute, so a load cut off here never sets the
		// playlist or starts playback.
		if ((this.loadTask != null) && (this.loadTask.getStatus() != AsyncTask.Status.FINISHED))
			this.loadTask.cancel(true);
	}
}

/*
 * Downloads a playlist off the UI thread and starts playback from it. doInBackground fetches the
 * first URI; on HTTP 200 it reads the body as UTF-8 and hands it to M3u8Parser, and otherwise the
 * result stays null, as it does after any exception. onPostExecute runs on the UI thread and
 * ignores null. Otherwise it stores the playlist on the player, plays from the current segment's
 * offset and switches the play button to its pause icon.
 */
package com.galvizo.yicai.info.modules;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvizo.yicai.info.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

final class PlaylistLoadTask extends AsyncTask<String, Integer, M3u8Playlist> {
	final MPeiXunVideoPlayer player;
	
	PlaylistLoadTask(MPeiXunVideoPlayer module) {
		this.player = module;
	}
	
	protected M3u8Playlist doInBackground(String... uris) {
		M3u8Playlist ret = null;
		AndroidHttpClient client = AndroidHttpClient.newInstance("yicai");
		try {
			HttpResponse response = client.execute(new HttpGet(uris[0]));
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream content = entity.getContent();
					if (content != null) {				
						StringBuilder data = new StringBuilder();
						
						String line;
						BufferedReader reader = new BufferedReader(new InputStreamReader(content, "utf-8"));
						while (true) {
							line = reader.readLine();
							if (line != null) {
								// readLine drops line breaks, so appending "\n" restores one per
								// line and the parser sees the same lines.
								data.append(line).append("\n");
							} else {
								break;
							}
						}
						
						ret = M3u8Parser.parse(data.toString());
					}
				}			
			}
		} catch (Exception e) {
		} finally {
			// Runs on every path, including a failed request or parse.
			client.close();
		}
		
		return ret;
	}		
	
	@Override
	protected void onPostExecute(M3u8Playlist ret) {
		super.onPostExecute(ret);
		if (ret != null) {
			this.player.videoList = ret;
			
			this.player.playVideoAt(this.player.videoList.getCurrentSegment().offset);
			this.player.playButton.setTag("play");
			((ImageView) ((ViewGroup) this.player.playButton).getChildAt(0)).setImageDrawable(this.player.getResources().getDrawable(R.drawable.ic_video_btn_pause));
		}
	}
}

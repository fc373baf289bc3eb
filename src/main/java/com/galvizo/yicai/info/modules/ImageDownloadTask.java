/*
 * Downloads one image on a background thread and hands the decoded Bitmap, or null, to the
 * request's callback together with the request's key. start passes the URL to execute,
 * doInBackground fetches and decodes it, and onPostExecute delivers the result.
 */
package com.galvizo.yicai.info.modules;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class ImageDownloadTask extends AsyncTask {

	private LoadCallback callback = null;
	private Object key;
	private String url;

	ImageDownloadTask(ImageLoadRequest request) {
		// A null request leaves key, url and callback null, so no callback is made.
		if (request != null) {
			this.key = request.key;
			this.url = request.url;
			this.callback = request.callback;
		}
	}

	/**
	 * Reads the whole body into memory before decoding. Returns null when there is no body, the
	 * bytes cannot be decoded or an IOException occurs; the connection manager is shut down in
	 * every case.
	 */
	private static Bitmap downloadBitmap(String... url) {
		Bitmap bitmap = null;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url[0]);
		try {
			HttpEntity entity = httpClient.execute(httpGet).getEntity();
			if (entity != null) {
				InputStream input = entity.getContent();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[8388608];
				while (true) {
					int numOfBytes = input.read(buffer);
					if (numOfBytes == -1)
						break;
					bos.write(buffer, 0, numOfBytes);
				}
				byte[] data = bos.toByteArray();
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				input.close();
				bos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return bitmap;
	}

	final void start() {
		execute(new String[] { this.url });
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// The cast holds because start passes a String array, which arrives here as params.
		return downloadBitmap((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap) result;
		super.onPostExecute(bitmap);
		if (callback != null) {
			callback.onBitmapLoaded(this.key, bitmap);
			// Dropped after delivery so the task no longer holds the listener.
			this.callback = null;
		}
	}

}

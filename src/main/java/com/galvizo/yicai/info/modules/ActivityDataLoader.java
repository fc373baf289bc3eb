/*
 * Fetches the home page data for MPeiXunFuWu, hands it to a chain of listeners, and fetches and
 * caches cover images. load and refresh both build one request, and that request's success and
 * failure both arrive in onPXFWResponse. That method turns the result into VideoInfo and
 * ActivityItem arrays. It passes them through the ChainedLoadListener made in the constructor to
 * the LoadCallback installed by setCallback. getBitmap reads from the same file cache that the
 * chained listener writes downloaded bitmaps into, so a key fetched once is found there
 * afterwards.
 */
package com.galvizo.yicai.info.modules;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.galvizo.cache.FileCache;
import com.galvizo.cache.codec.BitmapCodec;
import com.galvizo.cache.codec.StreamCodec;
import com.galvizo.protocol.ActivityShare;
import com.galvizo.protocol.HomePageData;
import com.galvizo.protocol.HomePageRequest;
import com.galvizo.protocol.RecentVideo;
import com.galvizo.protocol.http.HttpRequestQueue;
import com.galvizo.protocol.http.RequestParams;
import com.galvizo.yicai.AppConfig;

import java.util.Map;

final class ActivityDataLoader {

	final MPeiXunFuWu activity;
	FileCache fileCache;
	/**
	 * Codec passed to fileCache on both get and put, so bitmaps are read back in the form they
	 * were stored in.
	 */
	StreamCodec memoryCache;

	private Context context = null;
	private ChainedLoadListener callback = null;
	/**
	 * Version from the last response, sent with the next request; it is unset until the first
	 * response arrives.
	 */
	private String version;
	private VideoInfo[] videos = null;
	private ActivityItem[] activities = null;
	/**
	 * Response cache given to each home page request, separate from the image cache in fileCache.
	 */
	private FileCache dataCache = null;

	ActivityDataLoader(MPeiXunFuWu activity, Context context) {
		this.fileCache = null;
		this.dataCache = null;
		this.memoryCache = new BitmapCodec();
		this.activity = activity;
		this.context = context;
		this.callback = new ChainedLoadListener(this, (byte) 0);
		this.videos = null;
		this.activities = null;
		fileCache = new FileCache(context, "fwimage");
		dataCache = new FileCache(context, "pxfwinfo");
	}

	private void loadData(boolean load3Day) {
		HomePageRequest hpr = new HomePageRequest();
		hpr.setUrl(AppConfig.hostUrl("http://api.example/new/Api/TechEd.ashx"));
		// refresh passes cache mode 8 and load uses the mode from AppConfig; nothing else differs
		// between the two requests.
		hpr.setCacheMode(load3Day ? 8 : AppConfig.getCacheMode());

		RequestParams params = new RequestParams();
		params.addParam("load", "Full");
		params.addParam("source", Integer.valueOf(10));
		params.addParam("session", Integer.valueOf(AppConfig.getSessionStatus()));
		// The version parameter is left out until a response has set it.
		if (!TextUtils.isEmpty(this.version))
			params.addParam("version", this.version);

		hpr.setParams(params);
		hpr.setCache(this.dataCache);
		// the response handler is looked up by its method name
		hpr.setSuccessCallback(this, "onPXFWResponse");
		// Failures go to the same handler as successes.
		hpr.setErrorCallback(this, "onPXFWResponse");
		HttpRequestQueue.getInstance().addRequest(hpr);
	}

	final Bitmap getBitmap(Object key) {
		// Uses key.toString(), the same string ChainedLoadListener stores downloads under.
		return (Bitmap) fileCache.get(key.toString(), memoryCache);
	}

	final void refresh() {
		loadData(true);
	}

	final void setCallback(LoadCallback callback) {
		this.callback.next = callback;
	}

	final void loadImage(Object key, String url) {
		// An empty URL starts no download, so no onBitmapLoaded call follows for that key.
		if (!TextUtils.isEmpty(url)) {
			ImageLoadRequest request = new ImageLoadRequest((byte) 0);
			// Results go through the chained listener, which caches the bitmap before passing it
			// on.
			request.callback = this.callback;
			request.key = key;
			request.url = url;
			new ImageDownloadTask(request).start();
		}
	}

	final void load() {
		loadData(false);
	}

	public final void onPXFWResponse(HomePageRequest reqeust) {
		Map requestParams = reqeust.getRequestParams().getValues();
		HomePageData homePageData = (HomePageData) reqeust.getResult();
		version = homePageData.getVersion();

		int activityCount = homePageData.getActivityShareCount();
		int recentCount = homePageData.getRecentVideoCount();
		RecentVideo featuredVideo = homePageData.getFeaturedVideo();

		// The featured video takes slot 0 when present. For example, a featured video plus 3
		// recent ones gives an array of 4 with the recent ones at 1 to 3; without a featured video
		// they start at 0.
		int videoCount = recentCount;
		if (featuredVideo != null)
			videoCount += 1;

		// videos is reassigned only when there is at least one video.
		if (videoCount > 0)
			this.videos = new VideoInfo[videoCount];

		int offset = 0;

		if (featuredVideo != null) {
			videos[0] = VideoInfo.fromResponse(featuredVideo, 1);
			offset = 1;
		}

		for (int i = 0; i < recentCount; i++)
			this.videos[(i + offset)] = VideoInfo.fromResponse(homePageData.getRecentVideo(i), 2);

		if (activityCount > 0) {
			this.activities = new ActivityItem[activityCount];
			for (int i = 0; i < activityCount; i++) {
				ActivityItem item = new ActivityItem((byte) 0);
				ActivityShare share = homePageData.getActivityShare(i);
				item.title = share.title;
				item.type = share.typeName;
				item.link = share.url;
				this.activities[i] = item;
			}

		}

		if (this.callback != null) {
			if (videoCount > 0) {
				int sourceType = 0;
				// loadData sends load as Full, which matches none of the three names below, so its
				// responses report 7.
				String load = (String) requestParams.get("load");

				if ("FeatureVideo".equals(load))
					sourceType = 1;
				else if ("RecentVideos".equals(load))
					sourceType = 2;
				else if ("ActivityShares".equals(load))
					sourceType = 4;
				else
					sourceType = 7;

				// Listeners hear videos first, then activities, then completion. Each list call is
				// skipped when its count is zero, but onLoadComplete always follows.
				this.callback.onVideosLoaded(this, this.videos, sourceType);
			}
			if (activityCount > 0) {
				this.callback.onActivitiesLoaded(this, this.activities);
			}
			this.callback.onLoadComplete(this);
		}
	}

}

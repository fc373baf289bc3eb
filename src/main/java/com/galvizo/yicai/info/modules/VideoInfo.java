/*
 * Video entry built from a RecentVideo; sourceType keeps the value passed to fromResponse, which
 * ActivityDataLoader sets to 1 for the featured video and 2 for recent ones.
 */
package com.galvizo.yicai.info.modules;

import com.galvizo.protocol.RecentVideo;
import com.galvizo.yicai.AppConfig;

final class VideoInfo {

	int sourceType;
	String coverUrl;
	String subtitle;
	String title;
	String videoId;
	String teacher;
	String videoUrl;

	private VideoInfo() {
	}

	static VideoInfo fromResponse(RecentVideo video, int from) {
		VideoInfo mVideo = new VideoInfo();
		mVideo.videoId = video.trainId;
		mVideo.title = video.title;
		mVideo.teacher = video.teacher;
		mVideo.subtitle = video.summary;
		mVideo.coverUrl = video.imageUrl;
		mVideo.videoUrl = video.trainUrl;
		// The stored play URL is built from the video id through AppConfig.hostUrl and replaces
		// trainUrl.
		mVideo.videoUrl = AppConfig.hostUrl("http://my.tv.sohu.com/ipad/" + mVideo.videoId + ".m3u8");
		mVideo.sourceType = from;
		return mVideo;
	}

}

/*
 * Turns M3U8 text into an M3u8Playlist with a line-by-line state machine. #EXTINF durations add to
 * the open segment, #EXT-X-DISCONTINUITY closes it and opens the next one at the running total,
 * and #EXT-X-ENDLIST or the end of the text closes the last one. Each segment keeps only its first
 * URL, with the start and end parameters cut out by removeParam.
 */
package com.galvizo.yicai.info.modules;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

final class M3u8Parser {
	/**
	 * Returns null for null or empty text, and for text without a segment. Offsets and durations
	 * are in milliseconds, and each offset is the sum of the earlier segments' durations.
	 */
	public static M3u8Playlist parse(String playlist) throws IOException {
		M3u8Playlist ret = null;
		M3u8Segment[] segments = null;
		
		int totalDuration = 0;
		
		if (!TextUtils.isEmpty(playlist)) {
			StringReader sreader = new StringReader(playlist);
			BufferedReader reader = new BufferedReader(sreader);
			
			M3u8Segment segment = null;
			ArrayList<M3u8Segment> segList = new ArrayList<M3u8Segment>();
			
			String line;
			// 0 expects the #EXTM3U header; 1, 3 and 4 wait for #EXTINF, #EXT-X-DISCONTINUITY or
			// #EXT-X-ENDLIST; 2 follows #EXTINF and takes a URL or #EXT-X-ENDLIST.
			byte state = 0;
			boolean error = false, eof = false;
			while (true) {
				line = reader.readLine();
				if (line == null) break;
				switch (state) {
				case 0:
					// 第一行要满足一定的格式(#EXTM3U)
					error = !line.startsWith("#EXTM3U");
					state = 1;
					break;
				case 1:
				case 3:
				case 4:
					if (line.startsWith("#EXTINF")) {
						int duration = 0;
						// 取冒号后、逗号前的时长(单位：秒)
						String[] segs = line.split(":");
						if (segs.length > 0) {
							segs = segs[1].split(",");
							if (segs.length > 0) {
								// Whole seconds pass parseInt. A value like "2.5" fails it, and
								// the float path gives 2500 ms. If both fail, the entry adds 0.
								try {
									// 先转毫秒
									duration = Integer.parseInt(segs[0]) * 1000;
								} catch (NumberFormatException e) {
									try {
										// 先乘以1000,再转毫秒
										duration = (int) (Float.parseFloat(segs[0]) * 1000);
									} catch (NumberFormatException ee) {
									}
								}
							}
						} 
						
						// Entries between discontinuities merge: "#EXTINF:10," followed by
						// "#EXTINF:2.5," gives one segment of 12500 ms.
						if (segment == null) {
							segment = new M3u8Segment();
							segment.offset = totalDuration;
						}
						
						segment.duration += duration;
						
						// 下一行必须是视频链接
						state = 2;
					} else if (line.startsWith("#EXT-X-DISCONTINUITY")) {
						if (segment != null) {
							segList.add(segment);
							totalDuration += segment.duration;
						}
						state = 4;	
						segment = null;
					} else if (line.startsWith("#EXT-X-ENDLIST")) {
						// After the last segment's URL (state 3) the end tag closes that segment.
						if (segment != null)
							segList.add(segment);
						eof = true;
					}
					break;
				case 2:
					if (line.startsWith("#EXT-X-ENDLIST")) {
						segList.add(segment);
						eof = true;
					} else {
						// Later URLs of a merged segment are skipped.
						if (segment.url == null) {
							String _url = line;
							_url = removeParam(_url, "start");
							_url = removeParam(_url, "end");
							segment.url = _url;						
						}		
						state = 3;
					}		
					break;
				default:
					break;
				}
				
				// A first line without #EXTM3U stops reading with no segment, so parse returns
				// null.
				if (eof || error) {
					break;
				}
			}	
			
			// Text that ends without #EXT-X-ENDLIST still keeps its open segment.
			if (!eof && segment != null) {
				segList.add(segment);
			}
			
			if (segList.size() > 0) {
				segments = (M3u8Segment[]) segList.toArray(new M3u8Segment[segList.size()]);
			}
			
			if (segments == null)
				return null;
			ret = new M3u8Playlist();
			ret.segments = segments;
			// totalDuration now holds the segment count. The playlist total is the last segment's
			// offset plus its duration.
			totalDuration = segments.length;
			if (totalDuration > 0) {
				ret.totalDuration = segments[totalDuration - 1].offset + segments[totalDuration - 1].duration;
			}
		}		
		
		return ret;
	}
	
	/**
	 * Cuts from the first name= through the next &: "a?x=1&start=5&end=9" becomes "a?x=1&end=9"
	 * for start, then "a?x=1&" for end. A match at index 0 is left in place.
	 */
	private static String removeParam(String url, String paramName) {
		int index;
		
		index = url.indexOf(paramName + "=");
		if (index > 0) {
			int start = index, end = 0;
			end = url.indexOf("&", start);
			if (end > 0) {
				url = url.substring(0, start) + url.substring(end + 1);
			} else {
				url = url.substring(0, start);
			}
		}
		
		return url;
	}
}

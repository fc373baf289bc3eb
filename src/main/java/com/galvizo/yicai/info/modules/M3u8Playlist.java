/*
 * Holds the parsed segments and maps a playback position in milliseconds to a segment URL. It
 * remembers the chosen index for getCurrentSegment and nextSegment.
 */
package com.galvizo.yicai.info.modules;

final class M3u8Playlist {
	M3u8Segment[]	segments = null;
	private int		currentIndex = 0;
	long totalDuration = 0;
	
	private int segmentCount() {
		return (this.segments == null) ? 0 : this.segments.length;
	}
	
	public final long getTotalDuration() {
		return this.totalDuration;
	}

	/**
	 * Finds the segment whose [offset, offset + duration) holds start and appends start and end
	 * again. With segments at 0 (10000 ms) and 10000 (5000 ms), start 12000 gives url +
	 * "&start=2000&end=5000", and start 15000 gives null.
	 */
	public final String getSegmentUrl(int start) {
		String url = null;
		
		int total = segmentCount();
		for (int i = 0; i < total; i++) {
			M3u8Segment segment = segments[i];
			long segStart = segment.offset;
			long segEnd = segment.offset + segment.duration;
			if (start >= segment.offset && start < segEnd) {
				long end = segment.duration;
				currentIndex = i;
				url = segment.url + "&start=" + (start - segStart) + "&end=" + end;
				break;
			}
		}
		
		return url;
	}
	
	public final M3u8Segment getCurrentSegment() {
		return this.segments[this.currentIndex];
	}
	
	public final M3u8Segment nextSegment() {
		M3u8Segment s = null;
		currentIndex++;
		if (currentIndex < segmentCount())
			s = getCurrentSegment();
		
		return s;
	}
}

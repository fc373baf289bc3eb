package com.galvizo.yicai.info.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The training player's playlist: EXTINF runs up to a discontinuity form one segment with the
 * first URL (its start/end cut off), offsets add up, and the end tag closes the last segment.
 */
@RunWith(RobolectricTestRunner.class)
public class M3u8ParserTest {

	@Test
	public void segmentsOffsetsAndUrls() throws Exception {
		M3u8Playlist list = M3u8Parser.parse("#EXTM3U\n"
				+ "#EXTINF:10,\n"
				+ "http://h.example/a.ts?start=0&end=10&k=1\n"
				+ "#EXTINF:8,\n"
				+ "http://h.example/a.ts?start=10&end=18&k=1\n"
				+ "#EXT-X-DISCONTINUITY\n"
				+ "#EXTINF:5.5,\n"
				+ "http://h.example/b.ts?k=2&start=0\n"
				+ "#EXT-X-ENDLIST\n");

		assertEquals(2, list.segments.length);
		assertEquals("http://h.example/a.ts?k=1", list.segments[0].url);
		assertEquals(0, list.segments[0].offset);
		assertEquals(18000, list.segments[0].duration);
		assertEquals(18000, list.segments[1].offset);
		assertEquals(5500, list.segments[1].duration);
		assertEquals(23500, list.getTotalDuration());

		// A time inside the second segment selects it and asks for the rest of it.
		assertEquals("http://h.example/b.ts?k=2&&start=2000&end=5500", list.getSegmentUrl(20000));
		assertEquals(list.segments[1], list.getCurrentSegment());
		assertNull(list.nextSegment());
		assertNull(list.getSegmentUrl(23500));

		// A playlist without a discontinuity is one segment.
		M3u8Playlist single = M3u8Parser.parse("#EXTM3U\n#EXTINF:4,\nhttp://h.example/c.ts\n#EXT-X-ENDLIST\n");
		assertEquals(1, single.segments.length);
		assertEquals(4000, single.getTotalDuration());

		assertNull(M3u8Parser.parse(""));
	}

	@Test
	public void aPlaylistWithoutTheEndTagKeepsItsLastSegment() throws Exception {
		M3u8Playlist live = M3u8Parser.parse("#EXTM3U\n#EXTINF:4,\nhttp://h.example/c.ts\n");
		assertEquals(1, live.segments.length);
		assertEquals(4000, live.getTotalDuration());
	}
}

/*
 * One playlist segment: its URL, plus its start offset and duration in milliseconds.
 */
package com.galvizo.yicai.info.modules;

final class M3u8Segment {
	String	url;
	int offset;
	long	duration;
}

/*
 * Plain holder for one activity entry: its type name, title and link.
 */
package com.galvizo.yicai.info.modules;

final class ActivityItem {
	String type;
	String title;
	String link;

	private ActivityItem() {
	}

	ActivityItem(byte b) {
		this();
	}

}

package com.galvizo.yicai.service;

/**
 * One stock news entry of a push reply: stock name (SN), stock code (SC), text (T) and date (D).
 */
final class PushNewsItem {
	final YiCaiPush owner;
	String name;
	String code;
	String text;
	String date;

	PushNewsItem(YiCaiPush owner, String name, String code, String text, String date) {
		this.owner = owner;
		this.name = name;
		this.code = code;
		this.text = text;
		this.date = date;
	}
}

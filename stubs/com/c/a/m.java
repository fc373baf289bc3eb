package com.c.a;

/**
 * Plain stand-in for the Sina Weibo SDK's WeiboException (obfuscated as com.c.a.m; no registry serves the SDK).
 */
public class m extends Exception {

	public m(String message) {
		super(message);
	}
}

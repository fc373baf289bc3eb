/*
 * Single-method contract for objects that can be asked to refresh.
 */
package com.galvizo.yicai.ctrl;

public interface Refreshable {
	
	/**
	 * 刷新
	 */
	void refresh();
}

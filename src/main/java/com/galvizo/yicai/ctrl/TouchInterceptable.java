/*
 * One-method contract through which a view reports whether it can scroll.
 */
package com.galvizo.yicai.ctrl;

public interface TouchInterceptable {

	/**
	 * 是否可以滚动
	 */
	boolean canScroll();
}

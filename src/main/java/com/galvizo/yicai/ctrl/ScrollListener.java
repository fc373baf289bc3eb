package com.galvizo.yicai.ctrl;

/**
 *	监听者抽象处理事件
 * @ClassName:	ScrollListener   
 */
interface ScrollListener {
	/**
	 * Receives the enclosing scroll view's vertical scroll offset.
	 */
	void onScrolled(int i);
}

package com.galvizo.yicai.info;

/**
 * 监听屏幕亮灭状态
 */
public interface ScreenCallback {

	/** 屏幕点亮时回调 */
	public void onScreenOn();

}

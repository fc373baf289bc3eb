package com.galvizo.yicai.ctrl;

/**
 * 索引修改监听
 *
 */
public interface OnIndexChangedListener {

	/**
	 * 索引修改
	 * @param index 修改后的索引
	 */
	void onIndexChanged(int index);
}

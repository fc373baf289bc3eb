package com.galvizo.yicai.ctrl;

/**
 * Tab选择监听
 */
public interface OnItemSelectedListener {

	/**
	 * 选择项发生变化
	 * @param position 位置
	 */
	void onItemSelected(int position);
}

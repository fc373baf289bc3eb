package com.galvizo.yicai;

import android.widget.Button;

/**
 * 获取按钮信息的方法
 */
public interface ActionButtonProvider {

	/**
     * 获取按钮实例的方法
     * 
     * @return Button 按钮实例
	 */
	Button getButton();

	/**
	 * @brief 获取按钮的显示位置
	 * 
	 * @return int 按钮位置
	 */
	int getPosition();

	/**
	 * @brief 获取按钮的可操作性
	 * 
	 * @return boolean 是否可操作
	 */
	boolean isEnabled();
}

package com.galvizo.yicai;

/**
 * 值提供者接口
 */
public interface ValueProvider {

	/**
	 * 获取值
	 * 
	 * @return int 获取到的值
	 */
	int getValue();
}

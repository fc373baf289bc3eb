package com.galvizo.yicai;

import java.io.Serializable;

/**
 * 封装代码值及其对应名称
 */
public final class CodeMessage implements Serializable {
	public int code; // 代码的值
	public String message; // 与代码所对应的名称
	public boolean checked = false; // 选中状态

	/**
	 * 构造函数
	 * 
	 * @param code
	 *            代码的值
	 * @param message
	 *            与代码所对应的名称
	 */
	public CodeMessage(int code, String message) {
		this.code = code;
		this.message = message;
		// Repeats the field default, so a new instance always starts unchecked.
		this.checked = false;
	}
}

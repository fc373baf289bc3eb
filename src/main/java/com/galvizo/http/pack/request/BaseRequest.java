/*
 * Base for requests that turn a JSON reply into a CJsonData result. Callers set the key and JSON
 * text, call execute, whose subclass reads both and calls setResult, then read getResult. The key
 * starts as an empty string; the text and result start null.
 */
package com.galvizo.http.pack.request;

import com.galvizo.http.data.json.CJsonData;

/**
 * 网络请求的基类，只包括请求的通用成员变量和方法。
 **/
public abstract class BaseRequest {
	private String key;
	private String jsonText;
	private CJsonData result;

	protected BaseRequest() {
		this.key = "";
		this.jsonText = null;
		this.result = null;
	}

	public final void setKey(String key) {
		this.key = key;
	}

	public final void setJsonText(String jsonText) {
		this.jsonText = jsonText;
	}

	public final String getKey() {
		return key;
	}

	public final String getJsonText() {
		return jsonText;
	}

	/**
	 * Subclasses call this from execute; getResult stays null until then.
	 */
	public final void setResult(CJsonData result) {
		this.result = result;
	}

	public final CJsonData getResult() {
		return result;
	}

	/**
	 * 各个子类用于根据内容具体实现数据的解析
	 **/
	public abstract void execute();
}

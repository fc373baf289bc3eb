/*
 * String key-value item that StorageUtils loads from and saves to SharedPreferences.
 */
package com.galvizo.http.data;

/**
 * <pre>
 * 功能描述：数据项接口
 * </pre>
 */

public interface PrefItem {
	void setValue(String value);

	String getKey();

	String getValue();
}

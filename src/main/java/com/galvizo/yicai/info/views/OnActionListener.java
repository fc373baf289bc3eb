/*
 * Single no-argument callback, implemented by GridActionHandler to open a goods list.
 */
package com.galvizo.yicai.info.views;

public interface OnActionListener {
	void onAction();
}

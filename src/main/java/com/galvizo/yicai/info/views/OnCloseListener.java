/*
 * Single no-argument callback signalling that something has closed.
 */
package com.galvizo.yicai.info.views;

public interface OnCloseListener {
	void onClose();
}

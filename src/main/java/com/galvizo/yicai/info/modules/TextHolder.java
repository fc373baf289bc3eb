/*
 * Mutable holder for one string, used by ModuleStringTask to pass text through
 * MBaseModule.upgradeInfo.
 */
package com.galvizo.yicai.info.modules;

public final class TextHolder {
	public TextHolder() {

	}

	private String text;

	public final String getText() {
		return text;
	}

	public final void setText(String value) {
		text = value;
	}
}
